package t3.eldanex.gui.ssh.config.profiles;

/**
 * A named set of SSH connection settings.
 */
public class SshProfile {

    private final String name;

    public SshProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
