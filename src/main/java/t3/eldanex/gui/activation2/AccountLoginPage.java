/*
 * Drives the wizard step where the user signs in through the browser, then moves on to a page
 * chosen from the license state. The two public flags are the shared state: refresh navigates once
 * both are true, canFlipToNextPage reads accountActivated, and getNextPage reads loginCompleted.
 * Until both are set, refresh waits on the product activation page's connectivity check future. On
 * success it clears the flags and schedules a LoginPollTask after 2.5 seconds; on failure it logs
 * the error and shows the finish action page. getNextPage then picks the welcome, finish, license
 * import, registration or finish action page.
 */
package t3.eldanex.gui.activation2;

import java.time.Clock;
import java.util.Timer;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.pmw.tinylog.Logger;

import t3.common.account.AccountManager;
import t3.common.license.FreeLicense;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.managed.ExpiringLicense;
import t3.common.license.managed.LicenseStore;
import t3.common.license.trial.TrialLicense;
import t3.eldanex.gui.activation.ActivationWizard;
import app.utils.FeatureGate;
import app.utils.WorkerThread;
import t3.utils.gui.Spinner;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class AccountLoginPage extends BasePage {
    /**
     * Enables the Next button through canFlipToNextPage and, together with loginCompleted,
     * triggers automatic navigation in refresh.
     */
    public boolean accountActivated = false;
    /**
     * Decides whether getNextPage looks at the licenses at all; while it is false, getNextPage
     * returns the finish action page.
     */
    public boolean loginCompleted = false;
    /**
     * When set, the next refresh only clears it, without navigating or starting another
     * connectivity wait.
     */
    private boolean navigating = false;

    /**
     * Started when the page is built and started again each time refresh enters the waiting
     * branch.
     */
    Spinner spinner;
    final AccountManager accountManager = AccountManager.INSTANCE;
    Link activationCodeLink;

    public AccountLoginPage(String parentDialogTitle) {
        super(parentDialogTitle);
    }

    @Override
    void buildPageContent(Composite parent) {
        Composite rootComposite = new Composite(parent, SWT.NONE);
        rootComposite.setLayout(
                GridLayoutBuilder.compact()
                        .spacing(-1, 15)
                        .marginsEach(30, 30, 30, 30)
                        .build());
        rootComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        Label titleLabel = (Label) WidgetUtils.createLabelOrLink(rootComposite, false);
        titleLabel.setText("Sign up or log in to your 3T Account");
        titleLabel.setFont(getTitleFont());

        Label descrLabel = (Label) WidgetUtils.createLabelOrLink(rootComposite, false);
        descrLabel.setText("Your default browser will launch to continue the product activation.\n" +
                "Please follow the steps on screen.");

        WidgetUtils.createSeparator(rootComposite);

        Composite progressComposite = new Composite(rootComposite, SWT.NONE);
        progressComposite.setLayout(GridLayoutBuilder.empty().columns(2).build());
        progressComposite.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());

        spinner = new Spinner(progressComposite, SWT.NONE);
        spinner.start();

        Label progressLabel = (Label) WidgetUtils.createLabelOrLink(progressComposite, false);
        progressLabel.setText("After successful login or registration, this window will automatically refresh.");

        Composite podsComposite = new Composite(rootComposite, SWT.NONE);
        podsComposite.setLayout(GridLayoutBuilder.empty().columns(1).build());
        podsComposite.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(false, true)
                .align(SWT.LEFT, SWT.BOTTOM)
                .build());

        // Hidden when the page is built; clicking it jumps straight to the activation code page
        // instead of following getNextPage.
        activationCodeLink = addTroubleshootingLink(podsComposite, null,
                "Need to type an activation code?", () ->
                        getContainer().showPage(getActivationWizard().activationCodePage)
        );
        activationCodeLink.setVisible(false);
    }

    @Override
    public void refresh() {
        // Both flags are needed: with accountActivated true but loginCompleted false, refresh
        // falls through to the waiting branch.
        if (accountActivated && loginCompleted) {
            navigating = false;
            IWizardPage nextPage = getNextPage();
            if (nextPage != null) {
                getContainer().showPage(nextPage);
            }
        } else if (navigating) {
            navigating = false;
        } else {
            spinner.start();

            ActivationWizard wizard = getActivationWizard();

            // on success reset the flags and schedule the poll task, on failure show the finish action page
            WorkerThread.addCallback(
                    wizard.productActivationPage.connectivityCheckFuture,
                    result -> resetAndScheduleRetry(),
                    throwable -> {
                        Logger.error(throwable);
                        // The failure callback may run off the UI thread, so the page switch is
                        // posted to the display thread. The isCurrentPage check leaves the user
                        // alone if they have already moved to another page.
                        WidgetUtils.asyncExec(() -> {
                            if (isCurrentPage()) {
                                getContainer().showPage(getActivationWizard().finishActionPage);
                            }
                        });
                    }
            );
        }
    }

    /**
     * Clears both flags before arming the poll, so the task starts from a not-logged-in state.
     * Timer(true) runs on a daemon thread, so it does not keep the JVM alive, and each call
     * creates a new timer.
     */
    private void resetAndScheduleRetry() {
        accountActivated = false;
        loginCompleted = false;

        new Timer(true).schedule(new LoginPollTask(this), 2_500);
    }

    /**
     * Clears the flags the same way as resetAndScheduleRetry but schedules no poll.
     */
    public void resetFlags() {
        accountActivated = false;
        loginCompleted = false;
    }

    /**
     * True only when a trial license exists and the current license is a free or trial one; an
     * empty trial gives false whatever the current license is.
     */
    private static boolean isWarningRequired(LicenseInfo trial, LicenseInfo current) {
        return !trial.isEmpty() && (current instanceof FreeLicense || current instanceof TrialLicense);
    }

    /**
     * A negative remaining time against the system default clock counts as expired: -1 with a
     * non-empty trial gives true, while an empty trial gives false.
     */
    private static boolean isLicenseExpired(LicenseInfo trial, ExpiringLicense license) {
        int remainingTime = license.remainingTime(Clock.systemDefaultZone());
        return !trial.isEmpty() && remainingTime < 0;
    }

    @Override
    public boolean canFlipToNextPage() {
        // Only accountActivated is checked, so Next can be enabled before loginCompleted is set.
        return accountActivated;
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        return WizardPageId.LoginPage;
    }

    @Override
    public IWizardPage getPreviousPage() {
        return getActivationWizard().productActivationPage;
    }

    @Override
    public IWizardPage getNextPage() {
        // Order matters: for an expiring license the expiry check runs before the status check, so
        // a license with remaining time -5 and a non-empty trial goes to the welcome page even
        // when its status is active. A non-expiring license that needs no warning, or an expiring
        // one that is neither active nor importable, ends at the registration page.
        ActivationWizard wizard = getActivationWizard();

        if (loginCompleted) {
            LicenseInfo currentLicense = LicenseStore.getInstance().getCurrent();
            LicenseInfo trial = FeatureGate.getTrial();

            if (currentLicense instanceof ExpiringLicense) {
                ExpiringLicense expiringLicense = (ExpiringLicense) currentLicense;

                if (isLicenseExpired(trial, expiringLicense)) {
                    return wizard.welcomePage;
                }

                LicenseStatus licenseStatus = expiringLicense.getStatus();
                if (licenseStatus.isActive()) {
                    return wizard.finishPage;
                }

                if (licenseStatus.needsImport() && expiringLicense.canImport()) {
                    return wizard.licenseImportPage;
                }
            } else if (isWarningRequired(trial, currentLicense)) {
                return wizard.welcomePage;
            }

            // fall back to registration
            return wizard.registrationPage;

        } else {
            return wizard.finishActionPage;
        }
    }
}
