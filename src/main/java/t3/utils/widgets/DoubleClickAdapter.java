/*
 * A base class that registers itself on a viewer when it is constructed. On each double click it
 * passes the first element of the selection to the subclass's onDoubleClick.
 */
package t3.utils.widgets;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Hands the row double-clicked in a viewer to onDoubleClick.
 */
public abstract class DoubleClickAdapter implements IDoubleClickListener
{
    protected DoubleClickAdapter(ColumnViewer viewer)
    {
        // Registering here means a subclass needs no separate add call.
        viewer.addDoubleClickListener(this);
    }

    protected abstract void onDoubleClick(Object row);

    @Override
    public void doubleClick(DoubleClickEvent event)
    {
        // The cast expects a structured selection; when the selection is empty, getFirstElement
        // yields null and onDoubleClick receives null.
        onDoubleClick(((IStructuredSelection) event.getSelection()).getFirstElement());
    }
}
