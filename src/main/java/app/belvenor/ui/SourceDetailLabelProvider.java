/*
 * Formats a source field cell by picking the sync view's source connection whose id equals the
 * row's source FieldPair connection id, then passing it to formatField together with the document
 * and field names.
 */
package app.belvenor.ui;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;

import t3.comparison.FieldPair;
import app.utils.connman.DatabaseConnection;
import t3.utils.widgets.StyledColumnLabelProvider;

class SourceDetailLabelProvider extends StyledColumnLabelProvider {
    final SyncView panel;

    SourceDetailLabelProvider(SyncView syncView) {
        panel = syncView;
    }

    public StyledString getStyledText(Object obj) {
        t3.belvenor.ui.model.ComparisonItem comparisonItem = (t3.belvenor.ui.model.ComparisonItem) obj;
        FieldPair fieldPair = comparisonItem.getSource();
        DatabaseConnection connection = null;
        // The scan does not stop at a match, so with duplicate ids the last matching connection
        // wins; when nothing matches, connection stays null and null is what formatField receives.
        for (DatabaseConnection lookup : panel.sourceConnections) {
            if (Objects.equals(fieldPair.getConnectionId(), lookup.getConnectionId())) {
                connection = lookup;
            }
        }
        return DatabaseConnection.formatField(connection, fieldPair.getDocumentName(), fieldPair.getFieldName());
    }
}
