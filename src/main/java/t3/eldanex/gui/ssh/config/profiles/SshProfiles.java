package t3.eldanex.gui.ssh.config.profiles;

import java.util.Optional;

import t3.utils.settings.AppSettings;

/**
 * The SSH profiles of this installation.
 */
public class SshProfiles {

    /** The profile named in the settings, if one is. */
    public static Optional<SshProfile> current() {
        String name = AppSettings.getInstance().getSshProfileName();
        return name.isEmpty() ? Optional.empty() : Optional.of(new SshProfile(name));
    }
}
