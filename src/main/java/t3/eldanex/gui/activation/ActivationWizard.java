/*
 * Drives the post-install wizard from a single `StartupState` snapshot taken when the wizard is
 * built. If only the EULA is outstanding, it shows just the EULA page. Otherwise it adds the
 * activation pages and the five finish pages, which navigate through the public page fields here.
 * The pages share the license, the activation session and the leave confirmation through this
 * class. Finishing only stores the accepted EULA version, and cancelling or exiting asks the user
 * first because leaving closes the application.
 */
package t3.eldanex.gui.activation;

import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.pmw.tinylog.Logger;

import t3.common.activation.ActivationSession;
import t3.common.license.License;
import t3.common.license.dialogs.LicenseImportDialog;
import t3.eldanex.gui.activation2.ActivationCodePage;
import t3.eldanex.gui.activation2.ActivationFailurePage;
import t3.eldanex.gui.activation2.ActivationSuccessPage;
import t3.eldanex.gui.activation2.ActivationSuccessWithWarningPage;
import t3.eldanex.gui.activation2.ActivationWarningPage;
import t3.eldanex.gui.activation2.AccountLoginPage;
import t3.eldanex.gui.activation2.EulaPage;
import t3.eldanex.gui.activation2.NoLicensePage;
import t3.eldanex.gui.activation2.ProductActivationPage;
import t3.eldanex.gui.activation2.TroubleshootingPage;
import t3.eldanex.gui.activation2.WizardPageId;
import app.utils.FeatureGate;
import app.utils.TempFiles;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.eula.EulaStore;
import t3.utils.gui.eula.EulaVersion;
import t3.utils.gui.wizard.WizardBase;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Post-install wizard covering EULA acceptance and product activation.
 */
public class ActivationWizard extends WizardBase {

  /**
   * Captured once per wizard, so `addPages` and `canFinish` see the same flags even if settings
   * change while the wizard is open; `isNeeded` builds its own fresh snapshot.
   */
  private final StartupState startupState = new StartupState();
  private final License license = new License();

  /**
   * Public so pages can navigate with `getActivationWizard().field`; the field names do not follow
   * the page types, for example `finishPage` holds an `ActivationWarningPage` and `welcomePage` a
   * `NoLicensePage`.
   */
  public EulaPage eulaPage;
  public ProductActivationPage productActivationPage;
  public TroubleshootingPage troubleshootingPage;
  public ActivationCodePage activationCodePage;
  public AccountLoginPage loginPage;
  public ActivationWarningPage finishPage;
  public ActivationSuccessPage registrationPage;
  public ActivationFailurePage finishActionPage;
  public ActivationSuccessWithWarningPage licenseImportPage;
  public NoLicensePage welcomePage;
  /**
   * Null until `beginActivation` runs, and replaced on each later call.
   */
  private ActivationSession activationSession;
  private Button exitButton;

  /**
   * The wizard is needed while the current EULA is not accepted or there is no license at all.
   */
  public static boolean isNeeded () {
    // Example: EULA already accepted and a license present gives !true || !true, which is false,
    // so no wizard is shown.
    StartupState state = new StartupState();
    return !state.skipEula || !state.hasLicense;
  }

  @Override
  public String getWindowTitle () {
    return "Studio 3T: Let's get started!";
  }

  @Override
  public void addPages () {
    // the wizard cannot be closed with Escape
    getShell().addListener(SWT.Traverse, event -> {
      // Setting `doit` to false vetoes the traversal, so the dialog never receives the Escape key
      // that would otherwise close it.
      if (event.detail == SWT.TRAVERSE_ESCAPE) {
        event.doit = false;
      }
    });

    // Cases: EULA pending and a license present gives only the EULA page; both satisfied logs an
    // error but still builds the activation pages; no license adds the activation pages after the
    // optional EULA page.
    EulaPage eulaPage = null;
    if (!startupState.skipEula) {
      eulaPage = new EulaPage(WizardPageId.Eula.getText());
      addPage(eulaPage);
    }

    if (startupState.skipEula && startupState.hasLicense) {
      Logger.error("Post install wizard opened by mistake.");
    } else if (startupState.hasLicense) {
      return;
    }

    // Assigned only after the early return, so in the EULA-only case the field stays null.
    this.eulaPage = eulaPage;

    productActivationPage = new ProductActivationPage(WizardPageId.ProductActivation.getText());
    addPage(productActivationPage);

    // Reuses the ProductActivation name, so `BasePage` shows this page under the same step in the
    // side list; the activation code page likewise shares the LoginPage step.
    troubleshootingPage = new TroubleshootingPage(WizardPageId.ProductActivation.getText());
    addPage(troubleshootingPage);

    loginPage = new AccountLoginPage(WizardPageId.LoginPage.getText());
    addPage(loginPage);

    activationCodePage = new ActivationCodePage(WizardPageId.LoginPage.getText());
    addPage(activationCodePage);

    addFinishPages();
  }

  private void addFinishPages () {
    // All five finish pages carry the Finish name, so together they make one step in the side
    // list.
    welcomePage = new NoLicensePage(WizardPageId.Finish.getText());
    addPage(welcomePage);

    finishActionPage = new ActivationFailurePage(WizardPageId.Finish.getText());
    addPage(finishActionPage);

    finishPage = new ActivationWarningPage(WizardPageId.Finish.getText());
    addPage(finishPage);

    registrationPage = new ActivationSuccessPage(WizardPageId.Finish.getText());
    addPage(registrationPage);

    licenseImportPage = new ActivationSuccessWithWarningPage(WizardPageId.Finish.getText());
    addPage(licenseImportPage);
  }

  @Override
  public boolean canFinish () {
    // Before a container is attached, finishing is reported as possible.
    if (getContainer() != null) {
      final IWizardPage currentPage = getContainer().getCurrentPage();
      // EULA-only case: finishing depends only on the EULA page's own check.
      if (startupState.hasLicense && !startupState.skipEula) {
        return currentPage instanceof EulaPage && ((EulaPage) currentPage).canFinish();
      } else {
        // `&&` binds tighter than `||`, so `FeatureGate.isActivated()` gates only the failure
        // page; on the success, warning or success-with-warning pages, Finish is always enabled.
        return Objects.equals(registrationPage, currentPage) ||
                Objects.equals(finishPage, currentPage) ||
                Objects.equals(licenseImportPage, currentPage) ||
                Objects.equals(finishActionPage, currentPage) && FeatureGate.isActivated();
      }
    }
    return true;
  }

  @Override
  public boolean performFinish () {
    // Any finish records the EULA and closes the wizard, because the result is true even when the
    // version is rejected.
    recordEulaAcceptance();
    return true;
  }

  private void recordEulaAcceptance () {
    final EulaVersion eulaVersion = EulaStore.instance().currentVersion();
    // An invalid version is only logged and nothing is stored; otherwise it is stored and then
    // saved, so `canSkipEula` accepts it on the next start.
    if (!eulaVersion.isValid()) {
      Logger.error("Unrecognized EULA version: [" + eulaVersion + "]");
    } else {
      AppSettings.getInstance().store(eulaVersion);
      AppSettings.getInstance().save();
    }
  }

  public License getLicense () {
    return license;
  }

  /**
   * Called from `ProductActivationPage.refresh`, so each visit to that page starts a fresh session
   * and clears the login page flags.
   */
  public void beginActivation () {
    activationSession = new ActivationSession();
    loginPage.resetFlags();
  }

  public ActivationSession getActivationSession () {
    return activationSession;
  }

  /**
   * Asks user for a license file to import.
   *
   * @return True if license was imported.
   */
  public boolean importLicense () {
    // A managed license blocks import with a warning and no dialog is opened.
    if (license.isManaged()) {
      ErrorDialogs.showWarning(getShell(), "Cannot Import a New License",
              "Cannot import a new license! This setting is managed by your organization administrator. Please contact your administrator if your license has expired.");
      return false;
    } else {
      // The license state is refreshed only when the dialog closes with OK; cancelling returns
      // false.
      if (new LicenseImportDialog(getShell()).open() == Window.OK) {
        FeatureGate.refreshLicense();
        return true;
      }
      return false;
    }
  }

  public void deleteTempFile () {
    Path currentPP = TempFiles.currentPath();

    // The path is deleted only when settings report a pending import and `TempFiles` has a current
    // path; `deleteQuietly` swallows deletion failures.
    if (!AppSettings.getInstance().hasPendingImport()) return;

    if (currentPP == null) return;

    FileUtils.deleteQuietly(currentPP.toFile());
  }

  @Override
  public void createCustomArea (final Composite parent) {
    parent.setLayout(GridLayoutBuilder.compact().build());

    exitButton = new Button(parent, SWT.PUSH);
    exitButton.setText("Exit Studio 3T");
    exitButton.setLayoutData(LayoutDataBuilder.fillDefaults().build());

    // The exit button sits in the dialog's custom area and reuses `confirmLeave` before ending the
    // process.
    exitButton.addSelectionListener(new ExitButtonListener(this));
  }

  /**
   * Closing the window leaves the program too, so it asks first.
   */
  @Override
  public boolean performCancel () {
    // Returning true lets the dialog close; declining the confirmation keeps the wizard open.
    return confirmLeave();
  }

  /**
   * Shared by window closing and the exit button, so both show the same question.
   */
  public boolean confirmLeave () {
    return ErrorDialogs.confirm(getShell(), "Leave product activation",
            "Closing this window will abort the product activation process and close the application. Do you want to leave anyway?");
  }


}
