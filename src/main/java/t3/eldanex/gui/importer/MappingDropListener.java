/*
 * Drop handler for the mapping tree. A drop is accepted only on another row that shares the
 * dragged row's spec list, and the dragged spec is then moved before or after the target within
 * that list.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Moves the dragged field before or after another field of the same document.
 */
class MappingDropListener extends ViewerDropAdapter {

  final MappingTreePanel panel;

  MappingDropListener (MappingTreePanel panel) {
    super(panel.table.viewer);
    this.panel = panel;
  }

  @Override public boolean validateDrop (Object target, int operation, TransferData type) {
    // Containers are compared by identity, so only siblings qualify. A drop onto the row's own
    // spec is refused, and nothing is accepted while no drag is under way.
    return panel.draggedNode != null && target instanceof DraggableNode && ((DraggableNode)target).container == panel.draggedNode.container
        && ((DraggableNode)target).spec != panel.draggedNode.spec;
  }

  @Override public boolean performDrop (Object data) {
    DraggableNode target = (DraggableNode)getCurrentTarget();
    // The spec is removed first so that indexOf finds the target's position after the shift. For
    // example, dragging a after c in [a, b, c] gives [b, c], c at 1, insert at 2, and the result
    // is [b, c, a].
    target.container.remove(panel.draggedNode.spec);
    target.container.add(target.container.indexOf(target.spec) + (getCurrentLocation() == LOCATION_AFTER ? 1 : 0), panel.draggedNode.spec);
    // The panel refreshes so that the tree shows the new order.
    panel.refresh();
    return true;
  }
}
