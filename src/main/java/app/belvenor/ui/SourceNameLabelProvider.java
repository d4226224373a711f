/*
 * Formats a source document cell by picking the sync view's source connection whose id equals the
 * row's source FieldPair connection id, then passing it to formatDocument together with the
 * document name.
 */
package app.belvenor.ui;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;

import t3.comparison.FieldPair;
import app.utils.connman.DatabaseConnection;
import t3.utils.widgets.StyledColumnLabelProvider;

class SourceNameLabelProvider extends StyledColumnLabelProvider {
    final SyncView panel;

    SourceNameLabelProvider(SyncView syncView) {
        panel = syncView;
    }

    public StyledString getStyledText(Object obj) {
        t3.belvenor.ui.model.ComparisonItem comparisonItem = (t3.belvenor.ui.model.ComparisonItem) obj;
        FieldPair fieldPair = comparisonItem.getSource();
        DatabaseConnection connection = null;
        // The loop runs to the end, so with duplicate ids the last match is used; when nothing
        // matches, formatDocument receives a null connection.
        for (DatabaseConnection lookup : panel.sourceConnections) {
            if (Objects.equals(fieldPair.getConnectionId(), lookup.getConnectionId())) {
                connection = lookup;
            }
        }
        return DatabaseConnection.formatDocument(connection, fieldPair.getDocumentName());
    }
}
