/*
 * Maps a field type to the cell editor used for it in place. BOOLEAN gets its own editor. Each
 * other editable type gets a ValidatingCellEditor whose validator comes from a supplier, so
 * several types can share one editor class.
 */
package t3.utils.docsview.cells;

import java.util.function.Supplier;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import app.utils.document.FieldType;
import t3.utils.docsview.bsontypes.ObjectIdView;
import t3.utils.docsview.bsontypes.SymbolView;
import t3.utils.docsview.bsontypes.TimestampView;
import t3.utils.docsview.cells.editors.DateEditor;
import t3.utils.docsview.cells.editors.IntegerEditor;
import t3.utils.docsview.cells.editors.NumberEditor;
import t3.utils.docsview.cells.editors.PlainTextEditor;
import t3.utils.docsview.cells.editors.QuotedStringEditor;
import t3.utils.docsview.cells.editors.RegularExpressionEditor;
import t3.utils.docsview.cells.editors.ValidatingTextEditor;

/**
 * Makes the cell editor for a field type; null for types that are not edited in place.
 */
final class CellEditorFactory {

    private CellEditorFactory() {
    }

    /**
     * Called with the column's type and the viewer's control as parent; callers get null for types
     * with no case here.
     */
    static CellEditor createEditor(FieldType type, Composite parent) {
        return switch (type) {
        case BOOLEAN -> new BooleanCellEditor(parent);
        case INT32 -> editor(parent, IntegerEditor::new);
        // 64-bit integers, doubles and Decimal128 share one NumberEditor; 32-bit integers use
        // IntegerEditor.
        case INT64, DOUBLE, DECIMAL128 -> editor(parent, NumberEditor::new);
        case DATE -> editor(parent, DateEditor::new);
        // ObjectId, timestamp and symbol values are checked by their views from bsontypes.
        case OBJECT_ID -> editor(parent, ObjectIdView::new);
        case TIMESTAMP -> editor(parent, TimestampView::new);
        case SYMBOL -> editor(parent, SymbolView::new);
        case STRING -> editor(parent, QuotedStringEditor::new);
        case REGEX -> editor(parent, RegularExpressionEditor::new);
        case JAVASCRIPT -> editor(parent, PlainTextEditor::new);
        // Every other type gets no in-place editor.
        default -> null;
        };
    }

    /**
     * The anonymous subclass calls the supplier from createEditor, which ValidatingCellEditor runs
     * when it builds its control. Each cell editor therefore gets a validator instance of its own.
     */
    private static CellEditor editor(Composite parent, Supplier<ValidatingTextEditor> factory) {
        return new ValidatingCellEditor(parent) {
            @Override
            protected ValidatingTextEditor createEditor() {
                return factory.get();
            }
        };
    }
}
