package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ICheckStateProvider;

import t3.utils.export.unit.ImportUnit;

/**
 * A unit's row is ticked while the unit is included in the job.
 */
class UnitCheckStateProvider implements ICheckStateProvider {

  final ImportTab tab;
  final SqlImportEditor controller;

  UnitCheckStateProvider (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public boolean isChecked (Object element) {
    return ((ImportUnit)element).isEnabled();
  }

  @Override public boolean isGrayed (Object element) {
    return false;
  }
}
