/*
 * Holds the name, subtitle, licence list and registered flag exactly as the constructor receives
 * them, without checks or copies. The getters return the same references, so changes made to the
 * passed list show through getLicenses.
 */
package t3.utils.gui.dialogs.preferences.profile;

import java.util.List;

import t3.common.license.LicenseInfo;

/**
 * Who uses the program, as the preferences header shows it: name, subtitle and licences.
 */
public class UserProfile {

    private final String fullName;
    private final String subtitle;
    private final List<LicenseInfo> licenses;
    private final boolean registered;

    public UserProfile(String fullName, String subtitle, List<LicenseInfo> licenses, boolean registered) {
        this.fullName = fullName;
        this.subtitle = subtitle;
        this.licenses = licenses;
        this.registered = registered;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<LicenseInfo> getLicenses() {
        return licenses;
    }

    public boolean isRegistered() {
        return registered;
    }
}
