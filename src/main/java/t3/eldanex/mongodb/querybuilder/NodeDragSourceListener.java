/*
 * Drives the look of a sort list while a SortFieldEditor row is dragged. dragStart turns on the
 * container's dragging flag, sets the drag image, highlights the source row and clears any drop
 * target row. dragFinished turns the flag off and clears both marks. Both end with redraw, so the
 * marks appear or vanish at once.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.function.Supplier;

import org.eclipse.swt.dnd.DragSourceEvent;

import app.utils.SuppliedDragSourceListener;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/**
 * A listener for a drag-to-reorder list.
 *
 */
class NodeDragSourceListener extends SuppliedDragSourceListener {

    final SortFieldEditor editor;
    
    NodeDragSourceListener(SortFieldEditor editor, Supplier self) {
        super(self);
        this.editor = editor;
    }
    
    @Override
    public void dragStart(DragSourceEvent event) {

        editor.sortContainer.getCallbacks().setDragging(true);
        event.image = IconProvider.getImage(Icon.DragRule);
        editor.sortContainer.setHighlightRow(editor);
        editor.sortContainer.setDropTargetRow(null);
        editor.sortContainer.redraw();
    }
    
    public void dragFinished(DragSourceEvent event) {
        
        editor.sortContainer.getCallbacks().setDragging(false);
        editor.sortContainer.setHighlightRow(null);
        editor.sortContainer.setDropTargetRow(null);
        editor.sortContainer.redraw();
    }
}
