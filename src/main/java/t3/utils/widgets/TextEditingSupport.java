/*
 * Editing support that gives every cell of a column the same TextCellEditor, created once in the
 * constructor on the given parent. The table and tree constructors use the viewer's own control as
 * that parent. Every element is editable unless a subclass overrides canEdit; subclasses still
 * supply the value access that EditingSupport requires.
 */
package t3.utils.widgets;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public abstract class TextEditingSupport extends EditingSupport
{
    private final TextCellEditor textEditor;

    public TextEditingSupport(ColumnViewer viewer, Composite parent)
    {
        super(viewer);
        textEditor = new TextCellEditor(parent);
    }

    public TextEditingSupport(TableViewer viewer)
    {
        this(viewer, viewer.getTable());
    }

    public TextEditingSupport(TreeViewer viewer)
    {
        this(viewer, viewer.getTree());
    }

    /**
     * Hook for subclasses to pick an editor per element; by default the shared editor is returned
     * for all elements.
     */
    protected TextCellEditor getTextEditor(Object element)
    {
        return textEditor;
    }

    @Override
    protected boolean canEdit(Object element)
    {
        return true;
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        return getTextEditor(element);
    }
}
