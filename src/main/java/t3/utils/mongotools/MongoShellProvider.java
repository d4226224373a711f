/*
 * Finds a MongoDB shell executable for a connection and, when it can't, explains why in a dialog.
 * createShellLookup returns a ShellLookup lambda that calls resolveShell and turns each failure
 * kind into a message. It then either offers the IntelliShell settings page and tries once more,
 * or, for connections with their own shell settings, shows an error pointing at the Connection
 * Manager. The lambda returns the found ShellBinary or null.
 */
package t3.utils.mongotools;

import com.google.common.base.Strings;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.exec.ShellBinary;
import t3.exec.ExecutableNotFoundException;
import app.utils.ShellLookup;
import t3.utils.widgets.WidgetUtils;
import app.utils.connman.DatabaseConnection;
import t3.utils.gui.dialogs.preferences.SettingsDialog;
import t3.utils.gui.preferences.category.SettingsCategory;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.shell.ShellException;
import t3.utils.shell.ShellSource;

public class MongoShellProvider {

    /**
     * Delegates to ShellBinary.locate; the lambda calls it up to twice, once before and once after
     * the settings dialog.
     */
    public ShellBinary resolveShell(DatabaseConnection connection) throws ShellException {
        return ShellBinary.locate(connection);
    }

    /**
     * The page that the Configure button opens.
     */
    public SettingsCategory getSettingsPage() {
        return SettingsCategory.INTELLISHELL;
    }
    
    public ShellLookup createShellLookup(final Shell shell, final DatabaseConnection connection) {
        
        return () -> {
            ShellBinary result = null;
            String toolName = "MongoDB Shell";
            // After the fallback check below, message is empty exactly when result holds an
            // executable.
            String message = "";

            try {

                result = resolveShell(connection);

            } catch (ShellException e) {

                // With a disposed shell no message is built here, but the null result still brings
                // in the generic text below.
                if (!WidgetUtils.isDisposed(shell)) {

                    ShellSource shellSource = e.getSource();

                    String template = "A little configuration is required before we get going.\n\nThis option requires access to a 'mongo' or 'mongosh' executable in order to operate. It is called 'mongo' / 'mongosh' on Mac and Linux systems or 'mongo.exe' / 'mongosh.exe' on Windows systems.\n\n%s";
                    String defaultMsg = String.format(template, "The current settings state to use the 'mongo' / 'mongosh' executable at a specified file path, but the file path is currently not set.");
                    String invalidMsg = String.format(template, "The current settings state to use the 'mongo' / 'mongosh' executable at a specified file path, but it is currently set to an invalid location.");

                    // ON_PATH and BUNDLED always give the 'not set' text. Other sources depend on
                    // the configured path: a null or empty path gives the 'not set' text, and any
                    // other value gives the 'invalid location' text.
                    switch (shellSource) {
                        case ON_PATH:
                        case BUNDLED:
                            message = defaultMsg;
                            break;
                        default:
                            if (Strings.isNullOrEmpty(e.getConfiguredPath())) {
                                message = defaultMsg;
                            } else {
                                message = invalidMsg;
                            }
                    }
                }

            } catch (ExecutableNotFoundException e) {

                Logger.debug(e);

                String template = "A little configuration is required before we get going.\n\nThis option requires access to a 'mongo' or 'mongosh' executable in order to operate. It is called 'mongo' / 'mongosh' on Mac and Linux systems or 'mongo.exe' / 'mongosh.exe' on Windows systems.\n\n%s";
                message = String.format(template, "A valid executable could not be located.");

            } catch(Exception e) {
                String template = "A little configuration is required before we get going.\n\nThis option requires access to a 'mongo' or 'mongosh' executable in order to operate. It is called 'mongo' / 'mongosh' on Mac and Linux systems or 'mongo.exe' / 'mongosh.exe' on Windows systems.\n\n%s";
                Logger.debug(e);
                message = String.format(template, "There was an error locating an executable:\n\n" + e.getMessage());
            }

            // No executable was found and no error was reported
            if(message.isEmpty() && result == null) {
                String template = "A little configuration is required before we get going.\n\nThis option requires access to a 'mongo' or 'mongosh' executable in order to operate. It is called 'mongo' / 'mongosh' on Mac and Linux systems or 'mongo.exe' / 'mongosh.exe' on Windows systems.\n\n%s";
                message = String.format(template, "A valid executable could not be located.");
            }

            if(!message.isEmpty()) {
                // Connections using the global settings get a question dialog whose default button
                // is Configure (index 0), and pressing it opens the settings page. Either way the
                // shell is resolved again, and a ShellException from this retry is not caught and
                // leaves the lambda.
                if (connection.usesGlobalShellSettings()) {
                    int pressed = ErrorDialogs.open(shell, toolName, message + "\n\nPlease select 'Configure' below if you wish to update the settings.",
                            MessageDialog.QUESTION, new String[]{"Configure", "Cancel"}, 0);
                    if (pressed == 0) {
                    	SettingsDialog.open(shell, getSettingsPage());
                    }

                    result = resolveShell(connection);
                } else {
                    String suffix = " Please update the settings in the 'Connection Settings' dialog, which is accessible from the 'Connection Manager'";
                    ErrorDialogs.showError(shell, toolName, message + suffix);
                }
            }
            
            return result;
        };
    }
}
