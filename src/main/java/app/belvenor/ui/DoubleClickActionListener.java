/*
 * Forwards any double-click on its widget to SyncView.openSelection, ignoring which button was
 * used and where the pointer was.
 */
package app.belvenor.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickActionListener extends MouseAdapter {
    final SyncView panel;

    DoubleClickActionListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void mouseDoubleClick(MouseEvent mouseEvent) {
        panel.openSelection();
    }
}
