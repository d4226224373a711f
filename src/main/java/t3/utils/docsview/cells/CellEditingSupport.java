/*
 * Connects a document table column to in-place cell editing once the IN_PLACE_EDITING feature is
 * enabled. For a row it looks up the column's node and picks a type and key from that node. If the
 * node is missing or NULL it uses the column's declared type and name instead. It then asks the
 * FieldValueSupport whether that pair can be edited and hands back a cached CellEditor.
 * getCellEditor also creates the EditContext that setFieldValue later passes to the table editor.
 * Writes either insert the missing field along the column's path or update the existing node. The
 * Object-typed handler methods cast to TableRow and delegate.
 */
package t3.utils.docsview.cells;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import t3.core.edit.EditContext;
import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.FieldValueSupport;
import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import t3.utils.editing.CellEditingHandler;
import t3.utils.docsview.cells.editors.NumberEditor;
import t3.utils.docsview.tableview.DocumentColumn;
import t3.utils.docsview.tableview.DocumentTableEditor;
import t3.utils.docsview.tableview.TableRow;

public class CellEditingSupport implements CellEditingHandler {

    final protected DocumentColumn column;

    final protected FieldValueSupport valueConverter;

    final protected String fieldName;
    private final FieldType fieldType;
    private final DocumentTableEditor tableEditor;
    /**
     * Replaced on every getCellEditor call and passed to each insert or update, so a write uses
     * the context of the most recent editor request; it stays null until the first one.
     */
    private EditContext editorContext;

    public CellEditingSupport(DocumentTableEditor tableEditor, FieldValueSupport valueConverter, DocumentColumn column) {
        this.tableEditor = tableEditor;
        this.column = column;
        this.valueConverter = valueConverter;
        this.fieldName = column.getName();
        this.fieldType = column.getFieldType();
    }

    /**
     * Null when the column has no node for this row; every caller treats that like a NULL-typed
     * node.
     */
    private DocumentNode lookupValue(TableRow cell) {
        return column.findNode(cell).orElse(null);
    }

    public CellEditor getCellEditor(TableRow cell, Composite parent) {
        if (cell == null) {
            return null;
        }
        if (!FeatureGate.hasFeature(Feature.IN_PLACE_EDITING)) {
            return null;
        }
        final String key;
        final FieldType type;
        DocumentNode currentValue = lookupValue(cell);
        // A missing or NULL node falls back to the column's declared type and name, and without a
        // declared type there is nothing to edit.
        if (currentValue == null || currentValue.getType() == FieldType.NULL) {
            type = fieldType;
            key = fieldName;
            if (type == null) {
                return null;
            }
        } else {
            type = currentValue.getType();
            key = currentValue.getPath();
        }
        if (!valueConverter.canEdit(key, type)) {
            return null;
        }
        // A fresh context per editor request, kept in the field so the following setFieldValue
        // writes under it.
        editorContext = tableEditor.newEditContext();
        return getOrCreateEditor(parent, type, editorContext);
    }

    // one editor per parent and field type, reused across cells
    private static CellEditor getOrCreateEditor(Composite parent, FieldType type,
            EditContext editorContext) {

        // The dispose listener is registered only when a parent's inner map is first created, so
        // each parent gets one listener; the inner map then creates at most one editor per field
        // type through CellEditorFactory.
        CellEditor editor = editorCache
                .computeIfAbsent(parent, p -> {
                    p.addDisposeListener(e -> editorCache.remove(p));
                    return new HashMap<FieldType, CellEditor>();
                })
                .computeIfAbsent(type, t -> CellEditorFactory.createEditor(t, parent));
        // Only editors that implement EditContextAware receive the new context.
        if (editor instanceof EditContextAware) {
            EditContextAware cellEditor = (EditContextAware) editor;
            cellEditor.setEditContext(editorContext);
        }
        return editor;
    }

    /**
     * The cached editors hold their parent, so a parent's entry is removed when the parent is
     * disposed.
     */
    private static final WeakHashMap<Composite, Map<FieldType, CellEditor>> editorCache
            = new WeakHashMap<>();

    /**
     * Once the feature is enabled, the column's edit policy alone decides, receiving the row
     * exactly as given.
     */
    public boolean isEditable(TableRow cell) {
        if (!FeatureGate.hasFeature(Feature.IN_PLACE_EDITING)) {
            return false;
        }
        return column.getEditPolicy().canEdit(column, cell);
    }

    /**
     * Null row or untyped missing field shows an empty string; a missing or NULL node shows the
     * converter's default for the column type; a node whose value is null shows the default for
     * its own type.
     */
    public Object getDisplayValue(TableRow cell) {
        if (cell == null) {
            return "";
        }
        final DocumentNode currentValue = lookupValue(cell);
        if (currentValue == null || currentValue.getType() == FieldType.NULL) {
            if (fieldType == null) {
                return "";
            }
            return valueConverter.defaultValue(fieldType);
        }
        Object currentValueContent = currentValue.getValue();
        if (null == currentValueContent) {
            return valueConverter.defaultValue(currentValue.getType());
        }
        return currentValueContent;
    }

    public void setFieldValue(TableRow cell, Object newValue) {
        if (cell == null) {
            return;
        }
        DocumentNode currentValue = lookupValue(cell);
        // Only a missing or NULL node with a non-empty column name is written with the column's
        // type; otherwise control falls to the next branch, which acts only on a present node.
        if ((currentValue == null || currentValue.getType() == FieldType.NULL)
                && !fieldName.isEmpty()) {
            FieldType currentType = fieldType;
            if (currentType == null) {
                return;
            }
            if (!valueConverter.canEdit(fieldName, currentType)) {
                return;
            }
            // Each segment of the column path becomes a DocumentNode; the last is the field to add
            // and the ones before it are the parent levels, e.g. path a.b.c gives levels [a, b]
            // and field c.
            if (currentValue == null) {
                List<DocumentNode> missingLevels = new ArrayList<>();
                column.getFieldPath().getSegments()
                        .forEach(field -> missingLevels.add(new DocumentNode(field.getName(),
                        field.getType().orElse(null))));
                // An empty path yields no field name, so nothing is written.
                if (missingLevels.isEmpty()) {
                    return;
                }
                DocumentNode addedField = missingLevels.remove(missingLevels.size() - 1);
                tableEditor.insertField(cell.getDocument(), missingLevels, 0, addedField.getName(),
                        currentType, newValue, editorContext);
            } else {
                // A present NULL-typed node is updated in place, taking the column's declared
                // type.
                tableEditor.updateField(currentValue, currentType, newValue, editorContext);
            }
        } else if (currentValue != null) {
            FieldType currentType = currentValue.getType();
            if (!valueConverter.canEdit(currentValue.getPath(), currentType)) {
                return;
            }
            // For numeric types the written type follows the new number converted to the current
            // type's class; other types pass through unchanged.
            FieldType newFieldType = NumberEditor.toFieldType(newValue, currentType);
            tableEditor.updateField(currentValue, newFieldType, newValue, editorContext);
        }
    }

    /**
     * These adapters cast the handler's Object rows to TableRow, so any other element type fails
     * with a ClassCastException.
     */
    @Override
    public void setValue(Object cell, Object value) {
        setFieldValue((TableRow)cell, value);
    }

    @Override
    public Object getValue(Object cell) {
        return getDisplayValue((TableRow)cell);
    }

    @Override
    public boolean canEdit(Object cell) {
        return isEditable((TableRow)cell);
    }

    @Override
    public CellEditor getCellEditor(Object cell, Composite composite) {
        return getCellEditor((TableRow)cell, composite);
    }
}
