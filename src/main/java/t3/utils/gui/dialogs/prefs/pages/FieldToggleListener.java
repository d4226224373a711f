/*
 * Selection listener for a check box. When the event leaves the box ticked, it shows an
 * information message with a single OK button through ErrorDialogs.showOptionalMessage; unticking
 * shows nothing. The key string passed along identifies this message to that helper.
 */
package t3.utils.gui.dialogs.prefs.pages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Tells the user, when all embedded fields are switched on, what that costs in the Table view.
 */
class FieldToggleListener extends SelectionAdapter {

    private final Composite holder;

    FieldToggleListener(CollectionViewPrefsPage page, Composite holder) {
        this.holder = holder;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The cast requires the listener to be attached to a Button.
        if (((Button) e.widget).getSelection()) {
            ErrorDialogs.showOptionalMessage(holder.getShell(), "Show all embedded fields",
                    "Table views will show a column for every embedded field of the documents they load.\n"
                            + "With deeply nested documents this can make the Table view slow.",
                    MessageDialog.INFORMATION, "PropertiesDialog_show_all_embedded_fields",
                    new String[] {IDialogConstants.OK_LABEL}, 0, -1);
        }
    }
}
