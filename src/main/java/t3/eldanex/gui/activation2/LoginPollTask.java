/*
 * Runs on a timer to start an account login for the login page and apply its result. run returns
 * at once unless the login page is showing; otherwise it reveals the activation-code link, starts
 * a login for the session's current request and handles completion in a callback. A result is
 * dropped if the session's request has changed in the meantime. Every widget and page change is
 * posted to the UI thread through asyncExec, because run itself executes on the timer's thread.
 */
package t3.eldanex.gui.activation2;

import java.util.TimerTask;

import org.eclipse.jface.wizard.IWizardPage;
import org.pmw.tinylog.Logger;

import t3.common.account.LoginRequest;
import t3.common.license.cache.LicenseCache;
import t3.eldanex.gui.MainWindow;
import app.utils.FeatureGate;
import t3.utils.analytics.UsageTracker;
import t3.utils.widgets.WidgetUtils;

class LoginPollTask extends TimerTask {
    final AccountLoginPage loginPage;

    LoginPollTask(final AccountLoginPage loginPage)
    {
        this.loginPage = loginPage;
    }

    @Override
    public void run() {
        if(!loginPage.isCurrentPage()) {
            return;
        }
        UsageTracker.INSTANCE.logInAppRegistrationBrowserLaunch();
        // Captured here so the completion callback can detect that a newer request replaced this
        // one.
        LoginRequest loginRequest = loginPage.getActivationWizard().getActivationSession().getLoginRequest();
        WidgetUtils.asyncExec(loginPage.activationCodeLink, () -> loginPage.activationCodeLink.setVisible(true));
        try {

            loginPage.accountManager
                    .startLogin(loginRequest)
                    .whenComplete((loginInfo, ex) -> {
                        // A mismatch means a later request replaced this one, so this stale result
                        // must not touch the page.
                        if(!loginRequest.equals(loginPage.getActivationWizard().getActivationSession().getLoginRequest())) {
                            // login requests don't match, discard result
                            return;
                        }
                        // A failure, such as the licence server's refusal, leads to the failure page,
                        // which tells its reason; the flags stay unchanged.
                        if (ex != null) {
                            Logger.warn(ex);
                            // The spinner always stops, but the page changes only if the user is
                            // still on the login page.
                            WidgetUtils.asyncExec(() -> {
                                loginPage.spinner.stop();
                                if (loginPage.isCurrentPage()) {
                                    loginPage.getContainer().showPage(loginPage.getActivationWizard().finishActionPage);
                                }
                            });
                            return;
                        }
                        WidgetUtils.asyncExec(() -> {
                            loginPage.spinner.stop();
                            // Both flags are set on the UI thread before the navigation check
                            // below reads page state.
                            loginPage.accountActivated = true;
                            loginPage.loginCompleted   = true;
                            // update local cache and proceed
                            {
                                // The cache is reloaded first, so the license refresh and
                                // main-window update that follow run against the reloaded cache.
                                LicenseCache.getInstance().reload();
                                FeatureGate.refreshLicense();
                                MainWindow instance = MainWindow.getInstance();
                                if (instance != null) {
                                    instance.updateLicenseInfo();
                                }
                            }

                            if (loginPage.isCurrentPage()) {
                                // Moves on only if the page still shows and allows flipping; a
                                // null next page leaves the wizard where it is.
                                if (loginPage.canFlipToNextPage()) {
                                    IWizardPage page = loginPage.getNextPage();
                                    if(page != null) {
                                        loginPage.getContainer().showPage(page);
                                    }
                                }
                            }

                        });
                    });
        } catch (Exception e) {
            // Reached only when startLogin itself throws; failures of the returned future go to
            // the ex branch above.
            loginPage.accountActivated = true;
            Logger.error(e);
        }
    }
}
