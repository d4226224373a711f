package app.utils.connman;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The default cancel button action: closes the owner's progress panel and notifies its listeners.
 */
class CancelSelectionAdapter extends SelectionAdapter {
    final ProgressBarPanel owner;

    CancelSelectionAdapter(ProgressBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.disposeAndNotify();
    }
}
