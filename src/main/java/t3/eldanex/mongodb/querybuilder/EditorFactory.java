package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.widgets.Composite;

import app.utils.document.FieldType;

/**
 * Strategy for instantiating the editor widget for a field type.
 */
@FunctionalInterface
public interface EditorFactory {
    /** Create an editor of the appropriate widget for {@code type} as a child of {@code parent}. */
    t3.utils.docsview.cells.ValidatingCellEditor getEditor(FieldType type, Composite parent);
}
