/*
 * Edits a unit's insertion mode with the combo from ComboCellEditingSupport. The combo items are
 * the modes' descriptions in enum order, so a combo index and a mode's ordinal are the same
 * number.
 */
package t3.eldanex.gui.importer;

import java.util.Arrays;

import org.eclipse.jface.viewers.TableViewer;

import t3.utils.export.InsertionMode;
import t3.utils.export.unit.ImportUnit;

class InsertionModeEditingSupport extends ComboCellEditingSupport {

  final ImportTab tab;
  final SqlImportEditor controller;

  InsertionModeEditingSupport (ImportTab tab, TableViewer viewer, SqlImportEditor controller) {
    super(viewer, Arrays.stream(InsertionMode.values()).map(InsertionMode::getDescription).toArray(String[]::new));
    this.tab = tab;
    this.controller = controller;
  }

  @Override protected Object getValue (Object element) {
    return ((ImportUnit)element).getInsertionMode().ordinal();
  }

  @Override protected void setValue (Object element, Object value) {
    ImportUnit unit = (ImportUnit)element;
    // An index maps back by ordinal: the second item gives values()[1]. Only a real change
    // refreshes the table and marks the editor dirty, so picking the current mode again does
    // nothing.
    InsertionMode mode = InsertionMode.values()[(Integer)value];
    if (mode != unit.getInsertionMode()) {
      unit.setInsertionMode(mode);
      controller.unitsViewer.refresh();
      controller.markDirty();
    }
  }
}
