/*
 * Shows a MappingTreePanel for one unit in a dialog titled with the unit's target database and
 * collection. The panel edits its own copy of the fields, and okPressed hands that list out
 * through fields. Cancelling leaves fields null and the unit unchanged.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import t3.utils.export.unit.FieldSpec;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Edits the mappings of one unit; the edited fields are kept only when the dialog is confirmed.
 */
class MappingsDialog extends ImportDialog {

  private final SqlImportEditor controller;
  private final SqlImportUnit unit;
  private MappingTreePanel panel;
  /**
   * Set only when OK is pressed; SqlImportEditor.editMappings reads it after open returns OK.
   */
  List<FieldSpec> fields;

  MappingsDialog (Shell parent, SqlImportEditor controller, SqlImportUnit unit) {
    super(parent, "Mappings: " + unit.getTargetDatabase() + "." + unit.getTargetCollection());
    this.controller = controller;
    this.unit = unit;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    panel = new MappingTreePanel(area, controller, unit);
    panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
    return area;
  }

  @Override protected void okPressed () {
    // Taken from the panel before super.okPressed closes the dialog.
    fields = panel.fields;
    super.okPressed();
  }
}
