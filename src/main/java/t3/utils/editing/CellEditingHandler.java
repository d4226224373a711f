package t3.utils.editing;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * The editing of one column's cells, for a viewer's EditingSupport to delegate to.
 */
public interface CellEditingHandler {

    boolean canEdit(Object element);

    CellEditor getCellEditor(Object element, Composite parent);

    Object getValue(Object element);

    void setValue(Object element, Object value);
}
