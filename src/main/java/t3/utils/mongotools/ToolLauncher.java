/*
 * Base for launchers of external MongoDB tools such as mongodump and mongorestore. A subclass
 * gives the tool name and createTask. createLookup wraps createTask in a Supplier whose get builds
 * the task and, on failure, composes a message naming the tool. It then either offers the MongoDB
 * Tools settings page and tries createTask once more or, for connections with their own tool
 * settings, shows an error. The Supplier yields the ToolTask or null.
 */
package t3.utils.mongotools;

import com.google.common.base.Strings;

import java.util.function.Supplier;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.exec.ExecutableNotFoundException;
import app.utils.ToolTask;
import app.utils.Platform;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;
import t3.utils.tools.ExecutableSource;
import t3.utils.widgets.WidgetUtils;
import t3.utils.gui.dialogs.preferences.SettingsDialog;
import t3.utils.gui.preferences.category.SettingsCategory;
import t3.utils.gui.dialogs.ErrorDialogs;

public abstract class ToolLauncher {

    /**
     * May throw ToolException, whose source and configured path pick the dialog text in
     * createLookup.
     */
    public abstract ToolTask createTask(DatabaseConnection connection) throws ToolException;

    /**
     * Filled into every message; for example 'mongodump' gives "It is called 'mongodump' on Mac
     * and Linux systems or 'mongodump.exe' on Windows systems".
     */
    protected abstract String getToolName();

    /**
     * The Supplier is declared raw; nothing runs until get is called, which returns a ToolTask or
     * null.
     */
    public Supplier createLookup(final Shell shell, final DatabaseConnection connection) {
        return () -> {
            ToolTask result = null;
            String toolName = getToolName();
            String message = "";

            try {
                result = createTask(connection);
            } catch (ToolException e) {

                // A disposed shell leaves message empty here, and the null result then brings in
                // the generic 'could not be located' text below.
                if (!WidgetUtils.isDisposed(shell)) {
                    ExecutableSource source = e.getSource();
                    String defaultMsg = String.format("A little configuration is required before we get going.\n\n" +
                                    "This option requires access to a '%s' executable in order to operate. It is called '%s' on Mac and Linux systems or '%s.exe' on Windows systems.\n\nThe current settings state to use the '%s' executable at a specified file path, but the file path is currently not set.",
                            getToolName(), getToolName(), getToolName(), getToolName());
                    String invalidMsg = String.format("A little configuration is required before we get going.\n\n" +
                                    "This option requires access to a '%s' executable in order to operate. It is called '%s' on Mac and Linux systems or '%s.exe' on Windows systems.\n\nThe current settings state to use the '%s' executable at a specified file path, but it is currently set to an invalid location.",
                            getToolName(), getToolName(), getToolName(), getToolName());
                    // BUNDLED and ON_PATH always give the 'not set' text; other sources give it
                    // only for a null or empty configured path, and the 'invalid location' text
                    // otherwise.
                    switch (source) {
                        case BUNDLED:
                        case ON_PATH:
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
                message = "A little configuration is required before we get going.\n\n" +
                        String.format("This option requires access to a '%s' executable in order to operate. It is called '%s' on Mac and Linux systems or '%s.exe' on Windows systems.\n\nA valid executable could not be located.",
                                getToolName(), getToolName(), getToolName());

                // Adds a minimum tools version note only on the two Ubuntu releases checked here,
                // with 22.04 tested first.
                if (Platform.isUbuntu22_04()) {
                    message = message + "\n\nNote that on Ubuntu 22.04, MongoDB Tools below version 4.2 are not supported.";
                } else if (Platform.isUbuntu20_04()) {
                    message = message + "\n\nNote that on Ubuntu 20.04, MongoDB Tools below version 4.0 are not supported.";
                }

            } catch (Exception e) {
                Logger.debug(e);
                message = "A little configuration is required before we get going.\n\n" +
                        String.format("This option requires access to a '%s' executable in order to operate. It is called '%s' on Mac and Linux systems or '%s.exe' on Windows systems.\n\nThere was an error locating an executable:\n\n%s",
                                getToolName(), getToolName(), getToolName(), e.getMessage());
            }

            // No executable was found and no error was reported
            if (message.isEmpty() && result == null) {
                message = "A little configuration is required before we get going.\n\n" +
                        String.format("This option requires access to a '%s' executable in order to operate. It is called '%s' on Mac and Linux systems or '%s.exe' on Windows systems.\n\nA valid executable could not be located.",
                                getToolName(), getToolName(), getToolName());
            }

            if (!message.isEmpty()) {
                // With global tool settings, the Configure button (index 0, the default) opens the
                // MongoDB Tools page, and the task is rebuilt whichever button was pressed.
                if (connection.usesGlobalToolSettings()) {
                    int pressed = ErrorDialogs.open(shell, toolName, message + "\n\nPlease select 'Configure' below if you wish to update the settings.",
                            MessageDialog.QUESTION, new String[]{"Configure", "Cancel"}, 0);
                    if (pressed == 0) {
                    	SettingsDialog.open(shell, SettingsCategory.MONGODB_TOOLS);
                    }
                    
                    // Unlike the first attempt, a failure here is only logged, so the Supplier
                    // returns null without a second dialog.
                    try {
                        result = createTask(connection);
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                } else {
                    // Connections with their own tool settings get only an error dialog, and the
                    // Supplier returns null.
                    String suffix = "\n\nPlease update the settings in the 'Connection Settings' dialog, which is accessible from the 'Connection Manager'";
                    ErrorDialogs.showError(shell, toolName, message + suffix);
                }
            }
            return result;
        };
    }
}
