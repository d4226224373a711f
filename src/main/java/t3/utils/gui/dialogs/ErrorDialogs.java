package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

import t3.utils.settings.AppSettings;

/**
 * The program's message boxes: errors, warnings, information, confirmations and choices.
 */
public class ErrorDialogs {

    public static void showError(Shell shell, String title, String message) {
        MessageDialog.openError(shell, title, message);
    }

    public static void showError(Shell shell, String title, String message, Throwable error) {
        MessageDialog.openError(shell, title, message + "\n\n" + error);
    }

    public static void showWarning(Shell shell, String title, String message) {
        MessageDialog.openWarning(shell, title, message);
    }

    public static void showInfo(Shell shell, String title, String message) {
        MessageDialog.openInformation(shell, title, message);
    }

    public static boolean confirm(Shell shell, String title, String message) {
        return MessageDialog.openConfirm(shell, title, message);
    }

    /**
     * Returns the index of the pressed button, or -1 when the dialog was closed without one.
     */
    public static int open(Shell shell, String title, String message, int kind, String[] buttons, int defaultIndex) {
        return new MessageDialog(shell, title, null, message, kind, defaultIndex, buttons).open();
    }

    /**
     * A message with a "do not show again" box, remembered under key. Once the user ticked it the
     * dialog no longer opens and hiddenResult is returned instead of the pressed button's id.
     */
    public static int showOptionalMessage(Shell shell, String title, String message, int kind, String key,
            String[] buttons, int defaultIndex, int hiddenResult) {
        if (AppSettings.getInstance().isMessageHidden(key)) {
            return hiddenResult;
        }
        MessageDialogWithToggle dialog = new MessageDialogWithToggle(shell, title, null, message, kind, buttons,
                defaultIndex, "Do not show this message again", false);
        int result = dialog.open();
        if (dialog.getToggleState()) {
            AppSettings.getInstance().hideMessage(key);
        }
        return result;
    }
}
