/*
 * Drag source for the mapping tree: a drag starts only for a selected row that is a DraggableNode,
 * that row is parked in the owner's draggedNode field, and the field is cleared when the drag
 * ends.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class ImportDragSource extends DragSourceAdapter {

  final MappingTreePanel owner;

  ImportDragSource (MappingTreePanel owner) {
    this.owner = owner;
  }

  @Override
  public void dragStart (DragSourceEvent e) {
    MappingRow data = owner.getSelectedNode();
    // Having no selection and selecting a non-draggable row both cancel the drag by setting doit
    // to false.
    if (data == null) {
      e.doit = false;
      return;
    }

    if (!(data instanceof DraggableNode)) {
      e.doit = false;
      return;
    }

    owner.draggedNode = (DraggableNode)data;
  }

  @Override
  public void dragSetData (DragSourceEvent e) {
    // The dragged node itself is kept by the owner; the transfer only carries a placeholder
    if (TextTransfer.getInstance().isSupportedType(e.dataType)) {
      e.data = "_";
    } else {
      // Any transfer type other than text is refused, so only text-capable drop targets receive
      // the drag.
      e.doit = false;
    }
  }

  @Override
  public void dragFinished (DragSourceEvent e) {
    // dragFinished fires whether or not the drop succeeded, so the parked node does not outlive
    // the drag.
    owner.draggedNode = null;
  }
}
