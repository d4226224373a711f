package t3.utils.policy;

/**
 * Restrictions an organisation sets for its installations, passed to the program as system
 * properties (for example -Dpolicy.disableAiHelper=true in the launcher's options).
 */
public class PolicyFlags {

    public static boolean isAiHelperDisabled() {
        return Boolean.getBoolean("policy.disableAiHelper");
    }

    public static boolean isPasswordRevealDisabled() {
        return Boolean.getBoolean("policy.disablePasswordReveal");
    }
}
