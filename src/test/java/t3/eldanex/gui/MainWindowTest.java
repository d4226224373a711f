package t3.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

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
}
