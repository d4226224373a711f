/*
 * Shows a warning that names the server type and its driver class, with two buttons. Choosing the
 * first opens the settings dialog on the JDBC driver page, so the user can add the driver's jar
 * and then connect again.
 */
package t3.sqlnosql.connection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import t3.sqlnosql.SqlFormat;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.dialogs.preferences.SettingsDialog;
import t3.utils.gui.preferences.category.SettingsCategory;

/**
 * Tells that a server type's JDBC driver is missing and offers the preferences page where driver files
 * are added.
 */
final class DriverMissingDialog {

    private DriverMissingDialog() {
    }

    static void open(Shell shell, SqlFormat format) {
        int choice = ErrorDialogs.open(shell, "JDBC Driver Missing",
                "The JDBC driver for " + format.getDisplayName() + " (" + format.getDriverClass()
                        + ") was not found.\n\nAdd the driver's .jar file under Preferences > JDBC drivers, then connect again.",
                MessageDialog.WARNING, new String[] {"Add Driver...", "Close"}, 0);
        // Index 0 is "Add Driver...", the first of the button labels and also the default button.
        if (choice == 0) {
            SettingsDialog.open(shell, SettingsCategory.JDBC_DRIVERS);
        }
    }
}
