/*
 * Starts the program: clears temporary files, applies the saved theme, loads the licence and, when
 * needed, runs the activation wizard. If the wizard is not finished or no licence is active, it
 * disposes the display and returns. Otherwise it opens the main window, restores the tabs saved at
 * the last close, and runs the SWT event loop until the window's shell is disposed, then clears
 * temporary files again.
 */
package t3.eldanex;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.utils.FeatureGate;
import app.utils.TempFileCleaner;
import t3.common.license.cache.LicenseCache;
import t3.eldanex.gui.MainWindow;
import t3.eldanex.gui.activation.ActivationWizard;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.gui.wizard.ExtendedWizardDialog;
import t3.utils.settings.AppSettings;

/**
 * Starts the program.
 */
public class Main {

    public static void main(String[] args) {
        Display.setAppName("Orbit Console");
        Display display = new Display();
        TempFileCleaner.eraseTempFiles();
        ThemeManager.INSTANCE.setTheme(AppSettings.getInstance().getTheme());
        ThemeManager.INSTANCE.applyTheme(display);
        LicenseCache.getInstance().reload();
        FeatureGate.refreshLicense();
        // The wizard is shown only when ActivationWizard.isNeeded says so; when it is skipped it
        // counts as done.
        boolean wizardDone = !ActivationWizard.isNeeded()
                || new ExtendedWizardDialog(null, new ActivationWizard()).open() == Window.OK;
        if (!wizardDone || !FeatureGate.isActivated()) {
            Logger.info("No active licence, leaving");
            display.dispose();
            return;
        }
        Shell shell = new MainWindow(display).getShell();
        shell.open();
        MainWindow.getInstance().restoreTabs();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
        TempFileCleaner.eraseTempFiles();
    }
}
