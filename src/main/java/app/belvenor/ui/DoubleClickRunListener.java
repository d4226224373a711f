/*
 * Forwards any double-click on its widget to SyncView.runSelected, without inspecting the event's
 * button or coordinates.
 */
package app.belvenor.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickRunListener extends MouseAdapter {
    final SyncView panel;

    DoubleClickRunListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void mouseDoubleClick(MouseEvent mouseEvent) {
        panel.runSelected();
    }
}
