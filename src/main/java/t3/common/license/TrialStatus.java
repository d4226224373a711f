package t3.common.license;

import java.io.IOException;

import org.pmw.tinylog.Logger;

import app.utils.FeatureGate;

/**
 * The user's switch of the full product trial, which the licence server keeps.
 */
public class TrialStatus {

    /** True when a trial exists that the user has switched off. */
    public boolean isTrialAvailable() {
        LicenseInfo trial = FeatureGate.getTrial();
        return trial.isTrial() && trial.getStatus().getCode() == LicenseStatus.Code.DISABLED_BY_USER;
    }

    public void setTrialActive(boolean active) {
        try {
            LicenseClient.request("trial", String.valueOf(active), 30_000);
        } catch (LicenseRefusedException | IOException e) {
            Logger.warn(e, "Could not switch the trial " + (active ? "on" : "off"));
        }
    }
}
