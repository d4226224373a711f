/*
 * Lets the user pick source tables from a FilterTableTree, choose the target database and set row
 * options for the new units. The selection callback keeps tables current and enables OK only when
 * the selection is not empty. Double-clicking an item replaces the selection with that one table
 * and goes straight to okPressed, which still validates the database name before closing.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.NameValidator;
import t3.sqlnosql.conversion.RowOptions;
import t3.sqlnosql.metadata.TableInfo;
import t3.utils.export.sqltables.FilterTableTree;
import t3.utils.export.sqltables.RowOptionsComposite;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The table picker: tables of the source connection, the database to import them into and the row
 * options. Double-clicking a table picks it alone.
 */
class SourceTableDialog extends ImportDialog {

  private final SqlImportEditor controller;
  private Text databaseText;
  /**
   * Starts as an empty list, so a caller never reads null.
   */
  List<TableInfo> tables = List.of();
  String database;
  final RowOptions options = new RowOptions();

  SourceTableDialog (Shell parent, SqlImportEditor controller) {
    super(parent, "Add From Source Tables");
    this.controller = controller;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    FilterTableTree tree = new FilterTableTree(area, SWT.NONE, true);
    tree.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).hint(520, 320).build());
    tree.setOnTablesSelected(selected -> {
      // The tree reports its selection as a plain list, cast here to TableInfo.
      tables = (List<TableInfo>)selected;
      getButton(IDialogConstants.OK_ID).setEnabled(!tables.isEmpty());
    });
    tree.setOnItemChosen(table -> {
      tables = List.of((TableInfo)table);
      // This path skips the OK button, but okPressed still stops on a bad database name with an
      // error dialog.
      okPressed();
    });
    tree.showConnection(controller.sourceConnection);

    databaseText = addText(fieldRows(area), "Target database:", controller.defaultDatabase());
    new RowOptionsComposite(area, SWT.NONE, options);
    return area;
  }

  @Override protected void createButtonsForButtonBar (Composite parent) {
    super.createButtonsForButtonBar(parent);
    // OK starts disabled because nothing is picked yet; the button exists only after super has
    // created the buttons.
    getButton(IDialogConstants.OK_ID).setEnabled(false);
  }

  @Override protected void okPressed () {
    List<String> errors = NameValidator.validateDatabaseName(databaseText.getText());
    if (!errors.isEmpty()) {
      ErrorDialogs.showError(getShell(), "Invalid Database Name", String.join("\n", errors));
      return;
    }
    database = databaseText.getText();
    super.okPressed();
  }
}
