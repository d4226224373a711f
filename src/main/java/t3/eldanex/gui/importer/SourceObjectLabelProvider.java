package t3.eldanex.gui.importer;

import t3.sqlnosql.TableNames;
import t3.utils.export.unit.SqlImportUnit;

/**
 * Shows a unit's source: its query, or its table with the catalog and schema.
 */
class SourceObjectLabelProvider extends ImportUnitColumnLabelProvider {

  final SqlImportEditor controller;

  SourceObjectLabelProvider (ImportTab tab, SqlImportEditor controller) {
    super(tab);
    this.controller = controller;
  }

  @Override public String getText (Object element) {
    SqlImportUnit unit = (SqlImportUnit)element;
    if (unit.getSourceQuery() != null) {
      return unit.getSourceQuery();
    }
    return TableNames.qualify(TableNames.qualify(unit.getSourceCatalog(), unit.getSourceSchema()), unit.getSourceTableName());
  }
}
