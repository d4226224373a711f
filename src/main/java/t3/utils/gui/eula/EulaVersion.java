package t3.utils.gui.eula;

/**
 * The version of a licence agreement text, such as "1.0"; anything else is not a valid version.
 */
public class EulaVersion {

    private final String version;

    public EulaVersion(String version) {
        this.version = version;
    }

    public boolean isValid() {
        return version.matches("\\d+(\\.\\d+)*");
    }

    @Override
    public String toString() {
        return version;
    }
}
