/*
 * Shows the target database name in the units table, with a missing name shown as an empty string.
 * The base class, which receives the tab, handles the rest of the column's rendering.
 */
package t3.eldanex.gui.importer;

import com.google.common.base.Strings;

import t3.utils.export.unit.ImportUnit;

class TargetDatabaseLabelProvider extends ImportUnitColumnLabelProvider {

  final ImportTab tab;
  final SqlImportEditor controller;

  TargetDatabaseLabelProvider (ImportTab tab, SqlImportEditor controller) {
    super(tab);
    this.tab = tab;
    this.controller = controller;
  }

  @Override
  public String getText (Object element) {
    ImportUnit key = (ImportUnit)element;
    String targetDbName = key.getTargetDatabase();
    return Strings.nullToEmpty(targetDbName);
  }
}
