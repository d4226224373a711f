package t3.common.license;

import app.utils.FeatureGate;
import t3.common.license.managed.ExpiringLicense;

/**
 * The licence in force, as the activation pages ask about it.
 */
public class License {

    /** True when an administrator assigned the licence, so the user may not replace it. */
    public boolean isManaged() {
        return FeatureGate.getActiveLicense() instanceof ExpiringLicense expiring && expiring.isManaged();
    }

    public boolean isTrial() {
        return FeatureGate.getActiveLicense().isTrial();
    }
}
