package t3.common.license.managed;

import app.utils.FeatureGate;
import t3.common.license.LicenseInfo;

/**
 * Picks the licence in force: the trial while it runs, else the persisted licence.
 */
public class LicenseStore {

    private static final LicenseStore INSTANCE = new LicenseStore();

    public static LicenseStore getInstance() {
        return INSTANCE;
    }

    public LicenseInfo getCurrent() {
        LicenseInfo trial = FeatureGate.getTrial();
        return trial.getStatus().isActive() ? trial : FeatureGate.getPersistedLicense();
    }
}
