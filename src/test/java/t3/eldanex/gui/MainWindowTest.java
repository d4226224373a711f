package t3.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.widgets.Display;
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
}
