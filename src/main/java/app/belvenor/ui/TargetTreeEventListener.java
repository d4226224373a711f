/*
 * Passes every event it receives to SyncView.handleTreeEvent, tagged as TargetTree so that one
 * handler can serve both trees.
 */
package app.belvenor.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TargetTreeEventListener implements Listener {
    final SyncView panel;

    TargetTreeEventListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void handleEvent(Event event) {
        panel.handleTreeEvent(TreeSide.TargetTree, event);
    }
}
