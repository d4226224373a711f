/*
 * Turns a widget selection into a two-step reload of the sync view: its existing results are
 * cleared first, and only then is refresh called.
 */
package app.belvenor.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {
    final SyncView panel;

    RefreshSelectionListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        panel.clearResults();
        panel.refresh();
    }
}
