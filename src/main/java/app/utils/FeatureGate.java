package app.utils;

import org.eclipse.swt.widgets.Shell;

import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.UnlicensedByKey;
import t3.common.license.cache.LicenseCache;
import t3.common.license.managed.LicenseStore;
import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Answers what the licence in force allows. It reads the licence state when refreshLicense() is
 * called, so every answer in between comes from the same licence.
 */
public class FeatureGate {

    private static final FeatureGate INSTANCE = new FeatureGate();
    private static volatile LicenseInfo active = LicenseStore.getInstance().getCurrent();

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    /** True while no active licence is in force; such screens hide their licensed parts. */
    public boolean isRestricted() {
        return !isActivated();
    }

    public static void refreshLicense() {
        active = LicenseStore.getInstance().getCurrent();
    }

    public static LicenseInfo getActiveLicense() {
        return active;
    }

    /** The licence that stays when a trial ends, or an empty one. */
    public static LicenseInfo getPersistedLicense() {
        return LicenseCache.getInstance().getLicenses().stream()
                .filter(license -> !license.isTrial())
                .findFirst()
                .orElseGet(() -> new UnlicensedByKey(new LicenseStatus(LicenseStatus.Code.NONE)));
    }

    /** The trial licence, or an empty one carrying the licence server's last verdict. */
    public static LicenseInfo getTrial() {
        return LicenseCache.getInstance().getLicenses().stream()
                .filter(LicenseInfo::isTrial)
                .findFirst()
                .orElseGet(() -> new UnlicensedByKey(LicenseCache.getInstance().getStatus()));
    }

    public static LicenseStatus licenseStatus() {
        return active.getStatus();
    }

    public static boolean isActivated() {
        return licenseStatus().isActive();
    }

    public static String getProductName() {
        return active.getEdition().getFullAppDisplayString();
    }

    public static boolean hasFeature(Feature feature) {
        return isActivated() && active.getEdition().compareTo(feature.getEdition()) >= 0;
    }

    /** Like hasFeature, and tells the user why when the feature is not available. */
    public static boolean isEnabled(Shell shell, Feature feature) {
        if (hasFeature(feature)) {
            return true;
        }
        ErrorDialogs.showWarning(shell, feature.getDisplayName() + " not available",
                feature.getDisplayName() + " needs " + feature.getEdition().getFullAppDisplayString()
                        + " or higher, but " + (isActivated() ? getProductName() + " is" : "no active licence is")
                        + " in force.");
        return false;
    }
}
