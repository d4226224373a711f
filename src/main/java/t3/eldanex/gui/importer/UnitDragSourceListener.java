package t3.eldanex.gui.importer;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags the selected units within the units table. The tab holds them while the drag lasts; the
 * transfer only carries a placeholder.
 */
class UnitDragSourceListener extends DragSourceAdapter {

  final ImportTab tab;

  UnitDragSourceListener (ImportTab tab) {
    this.tab = tab;
  }

  @Override public void dragStart (DragSourceEvent e) {
    tab.pendingItems = tab.controller.getSelectedUnits();
    e.doit = !tab.pendingItems.isEmpty();
  }

  @Override public void dragSetData (DragSourceEvent e) {
    e.data = "_";
  }

  @Override public void dragFinished (DragSourceEvent e) {
    tab.pendingItems = null;
  }
}
