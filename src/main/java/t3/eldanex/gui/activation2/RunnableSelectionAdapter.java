/*
 * Runs an optional action when the widget is selected; with a null action, selection does nothing,
 * so owners can attach it before an action exists.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunnableSelectionAdapter extends SelectionAdapter {
    final Runnable action;
    final NoLicensePage owner;

    /**
     * @param action optional, may be null
     */
    RunnableSelectionAdapter(NoLicensePage owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        if (action != null) {
            action.run();
        }
    }
}
