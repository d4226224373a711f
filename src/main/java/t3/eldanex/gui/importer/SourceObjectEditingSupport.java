package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.TableViewer;

import t3.utils.export.unit.SqlImportUnit;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.TextEditingSupport;

/**
 * Edits a unit's query, or the name of its table. The unit's fields are read again from the new
 * source; a source that cannot be read leaves the unit without fields until it is fixed.
 */
class SourceObjectEditingSupport extends TextEditingSupport {

  final ImportTab tab;
  final SqlImportEditor controller;

  SourceObjectEditingSupport (ImportTab tab, TableViewer viewer, SqlImportEditor controller) {
    super(viewer);
    this.tab = tab;
    this.controller = controller;
  }

  @Override protected boolean canEdit (Object element) {
    return controller.sourceConnection != null;
  }

  @Override protected Object getValue (Object element) {
    SqlImportUnit unit = (SqlImportUnit)element;
    return unit.getSourceQuery() != null ? unit.getSourceQuery() : unit.getSourceTableName();
  }

  @Override protected void setValue (Object element, Object value) {
    SqlImportUnit unit = (SqlImportUnit)element;
    if (value.equals(getValue(element))) {
      return;
    }
    if (unit.getSourceQuery() != null) {
      unit.setSourceQuery((String)value);
    } else {
      unit.setSourceTableName((String)value);
    }
    try {
      controller.resetFieldSpecs(unit);
    } catch (RuntimeException e) {
      unit.setFieldSpecs(null);
      ErrorDialogs.showError(controller.getShell(), "Source Not Readable", e.getMessage());
    }
    controller.unitsViewer.refresh();
    controller.markDirty();
  }
}
