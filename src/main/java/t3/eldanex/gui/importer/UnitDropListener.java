package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * Moves the dragged units before the unit they are dropped on, or to the end when dropped below the
 * last row.
 */
class UnitDropListener extends ViewerDropAdapter {

  final ImportTab tab;

  UnitDropListener (ImportTab tab, Viewer viewer) {
    super(viewer);
    this.tab = tab;
  }

  @Override public boolean validateDrop (Object target, int operation, TransferData type) {
    return tab.pendingItems != null && !tab.pendingItems.contains(target);
  }

  @Override public boolean performDrop (Object data) {
    List units = tab.controller.importJob.getUnits();
    units.removeAll(tab.pendingItems);
    Object target = getCurrentTarget();
    int index = target == null ? units.size() : units.indexOf(target) + (getCurrentLocation() == LOCATION_AFTER ? 1 : 0);
    units.addAll(index, tab.pendingItems);
    tab.controller.unitsViewer.refresh();
    tab.controller.markDirty();
    return true;
  }
}
