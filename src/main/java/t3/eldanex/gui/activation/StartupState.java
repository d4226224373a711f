package t3.eldanex.gui.activation;

import app.utils.Environment;
import app.utils.FeatureGate;
import t3.utils.gui.eula.EulaStore;
import t3.utils.gui.eula.EulaVersion;
import t3.utils.settings.AppSettings;

/**
 * State obtained from the runtime environment and used to customize the wizard behavior.
 */
class StartupState {

  /**
   * Both flags are read once, when the wizard is created.
   */
  public final boolean skipEula;
  public final boolean hasLicense;

  public StartupState() {
    skipEula = canSkipEula();
    hasLicense = !FeatureGate.licenseStatus().isNone();
  }

  private static boolean canSkipEula() {
    // the EULA is skipped under accessibility automation or once the current version was accepted
    if (Environment.AUTOMATION_ACCESSIBILITY.isEnabled()) {
      return true;
    }

    final EulaVersion eulaVersion = EulaStore.instance().currentVersion();
    // An invalid current version never counts as accepted, so the EULA page is shown.
    return eulaVersion.isValid() &&
           AppSettings.getInstance().accepts(eulaVersion);
  }

  }
