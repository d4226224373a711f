/*
 * A dialog that applies one set of target settings to one or more import units. Its fields start
 * from the first unit. The row options are edited on an instance that fromMap builds from the
 * first unit's options map. On OK the database name is checked, and for a single unit the
 * collection name too. Any error keeps the dialog open and leaves the units unchanged.
 */
package t3.eldanex.gui.importer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.NameValidator;
import t3.sqlnosql.conversion.RowOptions;
import t3.utils.export.InsertionMode;
import t3.utils.export.sqltables.RowOptionsComposite;
import t3.utils.export.unit.ImportUnit;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Edits the target database, insertion mode and row options of the units together, and the target
 * collection of a single unit. It starts from the first unit's settings.
 */
class UnitEditDialog extends ImportDialog {

  private final List<ImportUnit> units;
  private final SqlImportUnit first;
  private final RowOptions options;
  private Text databaseText;
  private Text collectionText;
  private TypedCombo<InsertionMode> modeCombo;

  UnitEditDialog (Shell parent, List<ImportUnit> units) {
    super(parent, units.size() == 1 ? "Edit Import Unit" : "Edit " + units.size() + " Import Units");
    this.units = units;
    this.first = (SqlImportUnit)units.get(0);
    this.options = RowOptions.fromMap(first.getRowOptions().toMap());
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    Composite target = fieldRows(area);
    databaseText = addText(target, "Target database:", first.getTargetDatabase());
    // With several units the collection field only shows a note and is disabled, and OK neither
    // checks nor stores it.
    collectionText = addText(target, "Target collection:", units.size() == 1 ? first.getTargetCollection() : "(each unit keeps its own)");
    collectionText.setEnabled(units.size() == 1);
    new Label(target, SWT.NONE).setText("Insertion mode:");
    modeCombo = new TypedCombo<>(target, Arrays.asList(InsertionMode.values()), first.getInsertionMode(), InsertionMode::toLongDescription);
    new RowOptionsComposite(area, SWT.NONE, options);
    return area;
  }

  @Override protected void okPressed () {
    // The database name is checked whatever the number of units, since it is written to all of
    // them.
    List<String> errors = new ArrayList<>(NameValidator.validateDatabaseName(databaseText.getText()));
    if (units.size() == 1) {
      errors.addAll(NameValidator.validateCollectionName(collectionText.getText()));
    }
    if (!errors.isEmpty()) {
      ErrorDialogs.showError(getShell(), "Edit Import Units", String.join("\n", errors));
      return;
    }
    // Runs only after every name has passed, so either all units change or none do.
    for (ImportUnit unit : units) {
      unit.setTargetDatabase(databaseText.getText());
      unit.setInsertionMode(modeCombo.getSelectedItem());
      ((SqlImportUnit)unit).setRowOptions(RowOptions.fromMap(options.toMap()));
    }
    // Only a single unit takes the typed collection name; with several units each keeps its own.
    if (units.size() == 1) {
      first.setTargetCollection(collectionText.getText());
    }
    super.okPressed();
  }
}
