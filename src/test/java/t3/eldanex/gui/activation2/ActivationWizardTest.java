/*
 * Opens the activation wizard in a non-blocking ExtendedWizardDialog, against a licence server
 * started once for the class by LicenceStandIn, and checks the EULA, opt-out, activation code,
 * login and licence import paths. Each test puts the licences it needs in LicenseCache; after each
 * test pending UI events are run, the dialog is disposed and the cache emptied, so licences do not
 * carry over. The EULA test runs first by order: it expects isNeeded to be true at its start and
 * then stores an acceptance in the home folder all tests share. Background work is awaited by
 * pumping the display in waitUntil.
 */
package t3.eldanex.gui.activation2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import app.utils.FeatureGate;
import licence.LicenceStandIn;
import t3.common.license.Edition;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.seat.SeatLicense;
import t3.eldanex.gui.activation.ActivationWizard;
import t3.utils.gui.eula.EulaStore;
import t3.utils.gui.wizard.ExtendedWizardDialog;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;

/** The first-start wizard as the start opens it, against the licence server stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ActivationWizardTest {

    /**
     * One temporary home for the whole class, set as user.home before the server starts, so every
     * test reads and writes the same settings.
     */
    @TempDir
    static Path home;
    private static HttpServer standIn;

    private final Display display = Display.getDefault();
    private ActivationWizard wizard;
    private ExtendedWizardDialog dialog;

    @BeforeAll
    static void startStandIn() throws Exception {
        System.setProperty("user.home", home.toString());
        // The login test expects "No more seats available." as the refusal, which matches this
        // NO_SEAT start.
        standIn = LicenceStandIn.start("NO_SEAT");
    }

    @AfterAll
    static void stopStandIn() {
        standIn.stop(0);
    }

    @AfterEach
    void closeAndForgetLicences() {
        // Runs queued events until none are left, before the dialog shell is disposed.
        while (display.readAndDispatch()) {
            // let the page finish what it queued
        }
        if (dialog != null && dialog.getShell() != null) {
            dialog.getShell().dispose();
        }
        // With no arguments the cache is emptied and the gate reread.
        useLicences();
    }

    @Test
    @Order(1)
    void eulaAcceptedIsStoredSoTheNextStartSkipsIt() {
        // With an active unmanaged seat licence and no EULA stored yet, the wizard is still
        // needed.
        useLicences(seatLicense(false));
        assertTrue(ActivationWizard.isNeeded());
        open();
        EulaPage eula = (EulaPage) dialog.getCurrentPage();
        // Finish stays disabled until the agreement box is ticked.
        assertFalse(dialog.getButton(IDialogConstants.FINISH_ID).isEnabled());

        // setSelection fires no Selection event in SWT, so the listener is notified by hand.
        eula.agreeButton.setSelection(true);
        eula.agreeButton.notifyListeners(SWT.Selection, new Event());
        press(IDialogConstants.FINISH_ID);

        assertEquals(Window.OK, dialog.getReturnCode());
        // The acceptance is stored against the current EULA version, and isNeeded is false
        // afterwards.
        assertTrue(AppSettings.getInstance().accepts(EulaStore.instance().currentVersion()));
        assertFalse(ActivationWizard.isNeeded());
    }

    @Test
    void optOutFromPersonalizedDataIsKeptInTheSettings() {
        Shell shell = new Shell(display);
        // The page is built straight into a bare shell with no wizard, its id overridden to
        // Finish.
        new CustomerImprovementPage("improve") {
            @Override
            public WizardPageId getPageId() {
                return WizardPageId.Finish;
            }
        }.buildPageContent(shell);
        // The first button on the page is taken as the opt-out box.
        Button optOut = controls(shell).stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().get();
        optOut.setSelection(true);
        optOut.notifyListeners(SWT.Selection, new Event());
        shell.dispose();
        // Ticking the box writes the string "true" to the opt-out setting, which is still there
        // after the shell is gone.
        assertEquals("true", AppSettings.getInstance().getString(SettingNames.PersonalizedDataOptOut));
    }

    @Test
    void refusedCodeShowsTheErrorText() {
        openCodePage();
        // The code is sent on Next; the error label only turns visible once the server answers, so
        // the test pumps events until it does.
        wizard.activationCodePage.codeInput.setText("ABCD-1234");
        press(IDialogConstants.NEXT_ID);

        CLabel error = errorLabel();
        waitUntil(error::isVisible);
        assertEquals(display.getSystemColor(SWT.COLOR_RED), error.getForeground());
        // The error text is red and the wizard stays on the code page.
        assertSame(wizard.activationCodePage, dialog.getCurrentPage());
    }

    @Test
    void blankCodeIsRefusedBeforeAnyRequest() {
        openCodePage();
        // Blank input: the error shows right after Next with no waiting, as no request is made.
        wizard.activationCodePage.codeInput.setText("   ");
        press(IDialogConstants.NEXT_ID);

        assertTrue(errorLabel().isVisible());
    }

    @Test
    void refusedLoginLeadsToTheFailurePageWithTheReason() {
        open();
        dialog.showPage(wizard.productActivationPage);
        // Next is pressed only after the connectivity check has finished.
        waitUntil(() -> wizard.productActivationPage.connectivityCheckFuture.isDone());
        press(IDialogConstants.NEXT_ID);
        // The login page shows first; the wizard then moves on by itself to the finish page once
        // the refused login comes back, and that page names the reason.
        assertSame(wizard.loginPage, dialog.getCurrentPage());

        waitUntil(() -> dialog.getCurrentPage() == wizard.finishActionPage);
        assertTrue(labels(wizard.finishActionPage.getControl()).stream()
                .anyMatch(text -> text.contains("product activation: No more seats available.")));
    }

    @Test
    void managedLicenceCannotBeReplacedByAnImport() {
        // A managed seat licence is active this time.
        useLicences(seatLicense(true));
        open();
        List<String> warnings = new ArrayList<>();
        // importLicense keeps a warning open while it runs; the timer records and closes each
        // visible shell other than the wizard, so the call can return.
        display.timerExec(300, () -> {
            for (Shell shell : display.getShells()) {
                if (shell != dialog.getShell() && shell.isVisible()) {
                    warnings.add(shell.getText());
                    shell.close();
                }
            }
        });

        assertFalse(wizard.importLicense());
        // Exactly one warning with this title, and the import returns false.
        assertEquals(List.of("Cannot Import a New License"), warnings);
    }

    /**
     * Ultimate seat licence valid for 30 more days; only the managed flag changes between tests.
     */
    private static LicenseInfo seatLicense(boolean managed) {
        return new SeatLicense(Edition.ULTIMATE, new LicenseStatus(LicenseStatus.Code.ACTIVE),
                Instant.now().plus(30, ChronoUnit.DAYS), managed, "seat-1", false, false);
    }

    private static void useLicences(LicenseInfo... licences) {
        LicenseCache.getInstance().update(List.of(licences));
        FeatureGate.refreshLicense();
    }

    private void open() {
        wizard = new ActivationWizard();
        dialog = new ExtendedWizardDialog(null, wizard);
        // Without blocking, open returns at once and the test drives the dialog itself.
        dialog.setBlockOnOpen(false);
        dialog.open();
    }

    private void openCodePage() {
        open();
        dialog.showPage(wizard.productActivationPage);
        // The code page is reached by way of the activation page.
        dialog.showPage(wizard.activationCodePage);
    }

    private void press(int buttonId) {
        Button button = dialog.getButton(buttonId);
        // notifyListeners does not look at the enabled state, so a disabled button is caught here
        // instead of being pressed.
        assertTrue(button.isEnabled());
        button.notifyListeners(SWT.Selection, new Event());
    }

    private CLabel errorLabel() {
        // The first CLabel on the code page is taken as its error label.
        return (CLabel) controls(wizard.activationCodePage.getControl()).stream()
                .filter(CLabel.class::isInstance)
                .findFirst()
                .orElseThrow();
    }

    private static List<String> labels(Control root) {
        return controls(root).stream().filter(Label.class::isInstance).map(c -> ((Label) c).getText()).toList();
    }

    /**
     * The root and all its descendants, in pre-order.
     */
    private static List<Control> controls(Control root) {
        List<Control> all = new ArrayList<>(List.of(root));
        if (root instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                all.addAll(controls(child));
            }
        }
        return all;
    }

    /**
     * Pumps events until the condition holds or 15 seconds pass; when no event is queued, a 20 ms
     * timer wakes sleep so the condition is checked again, and the last assert fails the test on
     * timeout.
     */
    private void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
