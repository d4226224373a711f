package t3.eldanex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.MainWindow;

/**
 * Starts the program.
 */
public class Main {

    public static void main(String[] args) {
        Display.setAppName("Orbit Console");
        Display display = new Display();
        Shell shell = new MainWindow(display).getShell();
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
