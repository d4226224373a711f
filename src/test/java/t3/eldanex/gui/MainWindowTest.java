package t3.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import t3.eldanex.gui.activation.ActivationWizard;
import t3.sqlnosql.SqlTestHosts;

class MainWindowTest {

    @Test
    void opensWithToolbarAndTabFolder() {
        Display display = Display.getDefault();
        MainWindow window = new MainWindow(display);
        window.getShell().open();
        assertSame(window, MainWindow.getInstance());
        assertSame(window.getShell(), window.getToolBar().getShell());
        assertSame(window.getShell(), window.getTabFolder().getShell());
        assertFalse(window.getTabFolder().isDisposed());
        window.getShell().dispose();
    }

    @Test
    void aLicenceLostWhileOpenShowsTheNoLicenseDialog() {
        Display display = Display.getDefault();
        MainWindow window = new MainWindow(display);
        window.getShell().open();
        String[] shown = new String[1];
        display.timerExec(500, () -> {
            for (Shell shell : display.getShells()) {
                if (shell != window.getShell()) {
                    shown[0] = shell.getText();
                    shell.close();
                }
            }
        });
        window.updateLicenseInfo();
        assertEquals("No active license", shown[0]);
        window.getShell().dispose();
    }

    @Test
    void logOutAndReactivateOpensTheWizardAndLeavesWithoutALicence() {
        MainWindow window = new MainWindow(Display.getDefault());
        window.getShell().open();
        SqlTestHosts.whenOpen("No active license", dialog -> SqlTestHosts.all(dialog)
                .filter(c -> c instanceof Link link && link.getText().contains("Log out"))
                .findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event()));
        boolean[] wizardShown = {false};
        SqlTestHosts.whenOpen(new ActivationWizard().getWindowTitle(), wizard -> {
            wizardShown[0] = true;
            wizard.close();
        });
        SqlTestHosts.whenOpen("Leave product activation", confirm -> SqlTestHosts.press(confirm, "OK"));
        window.updateLicenseInfo();
        assertTrue(wizardShown[0]);
        assertTrue(window.getShell().isDisposed(), "no licence after the wizard: the program leaves");
    }
}
