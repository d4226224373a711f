/*
 * Collects a custom SQL query, a target database and collection, and row options for a new
 * query-based unit. createDialogArea builds the inputs, with the database prefilled from the
 * editor's default. okPressed checks them together, shows every error in one message and keeps the
 * dialog open. Only after all checks pass are query, database and collection set for the caller to
 * read; options is handed to the row options composite.
 */
package t3.eldanex.gui.importer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.NameValidator;
import t3.sqlnosql.conversion.RowOptions;
import t3.utils.export.sqltables.RowOptionsComposite;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A custom SQL query whose rows are imported, the collection they go into and the row options.
 */
class QueryDialog extends ImportDialog {

  private final SqlImportEditor controller;
  private Text queryText;
  private Text databaseText;
  private Text collectionText;
  String query;
  String database;
  String collection;
  final RowOptions options = new RowOptions();

  QueryDialog (Shell parent, SqlImportEditor controller) {
    super(parent, "Add From Custom SQL Query");
    this.controller = controller;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    new Label(area, SWT.NONE).setText("SQL query:");
    queryText = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
    queryText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).hint(520, 150).build());
    Composite target = fieldRows(area);
    // defaultDatabase reads the source connection, so this dialog needs one to be open.
    databaseText = addText(target, "Target database:", controller.defaultDatabase());
    collectionText = addText(target, "Target collection:", "");
    new RowOptionsComposite(area, SWT.NONE, options);
    return area;
  }

  @Override protected void okPressed () {
    List<String> errors = new ArrayList<>();
    // A query of only spaces counts as blank; the query is not run here, only checked for being
    // empty.
    if (queryText.getText().isBlank()) {
      errors.add("Enter the SQL query");
    }
    errors.addAll(NameValidator.validateDatabaseName(databaseText.getText()));
    errors.addAll(NameValidator.validateCollectionName(collectionText.getText()));
    if (!errors.isEmpty()) {
      // All errors are joined one per line, so a blank query and a bad collection name appear in
      // the same message.
      ErrorDialogs.showError(getShell(), "Add From Custom SQL Query", String.join("\n", errors));
      return;
    }
    // Stored trimmed, so leading and trailing whitespace never reaches the unit.
    query = queryText.getText().trim();
    database = databaseText.getText();
    collection = collectionText.getText();
    super.okPressed();
  }
}
