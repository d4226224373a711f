/*
 * Recolours a table row from the ComparisonItem at the same table index in the sync view's
 * results, unless the row is selected.
 */
package app.belvenor.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowColourRefreshListener implements Listener {
    final SyncView panel;

    RowColourRefreshListener(SyncView syncView) {
        panel = syncView;
    }

    @Override
    public void handleEvent(Event event) {
        TableItem tableItem = (TableItem) event.item;

        // Drops the hot bit from the event's detail before the check, so a hovered row is
        // recoloured like any other unselected row.
        event.detail &= ~SWT.HOT;
        // The empty check guards the index lookup, which would fail on an empty result list.
        if ((event.detail & SWT.SELECTED) == 0 && !panel.comparisonModel.getResult().getItems().isEmpty()) {
            t3.belvenor.ui.model.ComparisonItem comparisonItem = panel.comparisonModel.getResult().getItems()
                    .get(panel.table.indexOf(tableItem));
            tableItem.setForeground(comparisonItem.isHighlighted() ? panel.highlightColour : panel.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            tableItem.setBackground(comparisonItem.getColor());
        }
    }
}
