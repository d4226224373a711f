/*
 * Produces plain, unstyled column text from the target side of each ComparisonItem row, using only
 * its name; any element that is not a ComparisonItem makes the cast throw.
 */
package app.belvenor.ui;

import org.eclipse.jface.viewers.StyledString;

import t3.utils.widgets.StyledColumnLabelProvider;

class ItemNameLabelProvider extends StyledColumnLabelProvider {
    final SyncView panel;

    ItemNameLabelProvider(SyncView syncView) {
        panel = syncView;
    }

    public StyledString getStyledText(Object obj) {
        t3.belvenor.ui.model.ComparisonItem comparisonItem = (t3.belvenor.ui.model.ComparisonItem) obj;
        return new StyledString(comparisonItem.getTarget().getName());
    }
}
