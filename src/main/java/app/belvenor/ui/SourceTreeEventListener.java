/*
 * Passes every event it receives to SyncView.handleTreeEvent, tagged as SourceTree so that one
 * handler can serve both trees.
 */
package app.belvenor.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SourceTreeEventListener implements Listener {
    final SyncView panel;

    SourceTreeEventListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void handleEvent(Event event) {
        panel.handleTreeEvent(TreeSide.SourceTree, event);
    }
}
