/*
 * Supplies a BooleanEditor as the text editor that the ValidatingCellEditor base wraps, and keeps
 * it in a field for the subclass to reach later.
 */
package t3.utils.docsview.cells;

import org.eclipse.swt.widgets.Composite;

import t3.utils.docsview.cells.editors.BooleanEditor;
import t3.utils.docsview.cells.editors.ValidatingTextEditor;

public class BooleanCellEditor extends ValidatingCellEditor {

    BooleanEditor booleanEditor;

    public BooleanCellEditor(Composite parent) {
        super(parent);
    }

    @Override
    protected ValidatingTextEditor createEditor() {
        booleanEditor = new BooleanEditor();
        return booleanEditor;
    }

}
