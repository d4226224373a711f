/*
 * Handles a table item event by recolouring that row from the ComparisonItem at the same index in
 * the sync view's result list, unless the event marks the row as selected or hot.
 */
package app.belvenor.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowColourListener implements Listener {
    final SyncView panel;

    RowColourListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void handleEvent(Event event) {
        if ((event.detail & SWT.SELECTED) == 0 && (event.detail & SWT.HOT) == 0) {
            // Skipped while the result list is empty, since looking up the row's index in an empty
            // list would throw.
            if (!panel.comparisonModel.getResult().getItems().isEmpty()) {
                TableItem tableItem = (TableItem) event.item;
                t3.belvenor.ui.model.ComparisonItem comparisonItem = panel.comparisonModel.getResult().getItems()
                        .get(panel.table.indexOf(tableItem));
                // Highlighted items use the view's highlight colour; every other item gets the
                // system list foreground, which clears any earlier highlight.
                tableItem.setForeground(comparisonItem.isHighlighted() ? panel.highlightColour : panel.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
                tableItem.setBackground(comparisonItem.getColor());
            }
        }
    }
}
