/*
 * Label provider for the insertion-mode column. It shows the same description text the combo
 * editor lists and takes the greying and tooltip from its base.
 */
package t3.eldanex.gui.importer;

import t3.utils.export.unit.ImportUnit;

/**
 * Shows how a unit's documents go into its collection.
 */
class InsertionModeLabelProvider extends ImportUnitColumnLabelProvider {

  final SqlImportEditor controller;

  InsertionModeLabelProvider (ImportTab tab, SqlImportEditor controller) {
    super(tab);
    this.controller = controller;
  }

  @Override public String getText (Object element) {
    return ((ImportUnit)element).getInsertionMode().getDescription();
  }
}
