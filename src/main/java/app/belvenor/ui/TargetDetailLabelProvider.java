/*
 * Formats a target field cell by picking the sync view's target connection whose id equals the
 * row's target FieldPair connection id, then passing it to formatField together with the document
 * and field names.
 */
package app.belvenor.ui;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;

import t3.comparison.FieldPair;
import app.utils.connman.DatabaseConnection;
import t3.utils.widgets.StyledColumnLabelProvider;

class TargetDetailLabelProvider extends StyledColumnLabelProvider {
    final SyncView panel;

    TargetDetailLabelProvider(SyncView syncView) {
        panel = syncView;
    }

    public StyledString getStyledText(Object obj) {
        t3.belvenor.ui.model.ComparisonItem comparisonItem = (t3.belvenor.ui.model.ComparisonItem) obj;
        FieldPair fieldPair = comparisonItem.getTarget();
        DatabaseConnection connection = null;
        // Every target connection is checked, so with duplicate ids the last match wins; when
        // nothing matches, formatField receives a null connection.
        for (DatabaseConnection lookup : panel.targetConnections) {
            if (Objects.equals(fieldPair.getConnectionId(), lookup.getConnectionId())) {
                connection = lookup;
            }
        }
        return DatabaseConnection.formatField(connection, fieldPair.getDocumentName(), fieldPair.getFieldName());
    }
}
