/*
 * Supplies a column's styled text by casting each row element to DocumentItem and returning that
 * item's own styled label, so any other element type throws ClassCastException.
 */
package app.belvenor.ui;

import org.eclipse.jface.viewers.StyledString;

import t3.belvenor.ui.model.DocumentItem;
import t3.utils.widgets.StyledColumnLabelProvider;

class DocumentLabelProvider extends StyledColumnLabelProvider {
    final ComparisonController comparison;

    DocumentLabelProvider(ComparisonController comparisonController) {
        comparison = comparisonController;
    }

    public StyledString getStyledText(Object obj) {
        return ((DocumentItem) obj).getStyledLabel();
    }
}
