/*
 * During a drag, marks the builder as dragging and outlines the dragged node in its own group,
 * then clears both when the drag ends. The node is fetched from the supplier on each event.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.function.Supplier;

import org.eclipse.swt.dnd.DragSourceEvent;

import app.utils.SuppliedDragSourceListener;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/** Drags a condition or a group to another place in the builder; it stays outlined meanwhile. */
class DragStartListener extends SuppliedDragSourceListener<FilterNode> {

    final QueryGroup group;

    DragStartListener(QueryGroup group, Supplier<FilterNode> node) {
        super(node);
        this.group = group;
    }

    @Override
    public void dragStart(DragSourceEvent event) {
        // The dragging flag goes to the callbacks so drop targets can show where the drop lands;
        // dragFinished resets it.
        group.getCallbacks().setDragging(true);
        event.image = IconProvider.getImage(Icon.DragRule);
        FilterNode node = supplier.get();
        // The outline is set on the node's own group, which need not be the group given to the
        // constructor.
        node.getGroup().setHighlightedNode(node);
        node.getGroup().redrawAll();
    }

    @Override
    public void dragFinished(DragSourceEvent event) {
        group.getCallbacks().setDragging(false);
        FilterNode node = supplier.get();
        node.getGroup().setHighlightedNode(null);
        node.getGroup().redrawAll();
    }
}
