/*
 * Forwards each widget selection to SyncView.runSelected, ignoring every field of the selection
 * event it receives.
 */
package app.belvenor.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunSelectionListener extends SelectionAdapter {
    final SyncView panel;

    RunSelectionListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        panel.runSelected();
    }
}
