/*
 * Dialog that creates a MongoDB view. open asks for the source collection, then shows fields for
 * the view name, the source and the pipeline, plus a table of extra options. okPressed parses the
 * pipeline and every option value as JSON and runs the create command through the connection's
 * client. A parse error or a server refusal is shown, and the dialog stays open with its entries
 * kept.
 */
package app.utils.connman;

import com.mongodb.MongoException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.bson.BsonArray;
import org.bson.BsonDocument;
import org.bson.BsonInvalidOperationException;
import org.bson.json.JsonParseException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.docsview.DocumentsTab;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.TextEditingSupport;

/**
 * Creates a MongoDB view in a database of the connection: its name, the collection it is on, the
 * aggregation pipeline as a JSON array, and extra options of the create command as name/value rows.
 */
public class ViewEditor extends Dialog {
  private final DatabaseConnection connection;
  private final String databaseName;
  private final ViewDefinition definition;
  /**
   * The option rows the table edits in place; okPressed reads them.
   */
  final List<KeyValueRow> rows = new ArrayList<>();
  Text nameText;
  Text sourceText;
  Text pipelineText;

  public ViewEditor(Shell parent, DatabaseConnection connection, String databaseName, ViewDefinition definition) {
    super(parent);
    this.connection = connection;
    this.databaseName = databaseName;
    this.definition = definition;
    // Makes the dialog resizable.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  /** Asks for the collection to put the view on, then for the rest of the view. */
  public static void open(Shell shell, DatabaseConnection connection) {
    if (connection == null) {
      ErrorDialogs.showInfo(shell, "Create View", "Connect to a MongoDB server first.");
      return;
    }
    // Element 0 is the database and element 1 the collection; null when the user cancels.
    String[] source = DocumentsTab.chooseCollection(shell, connection);
    if (source != null) {
      ViewDefinition definition = new ViewDefinition();
      definition.viewSource = source[1];
      new ViewEditor(shell, connection, source[0], definition).open();
    }
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText("Create View in " + databaseName);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);
    area.setLayout(new GridLayout(2, false));
    nameText = ConnectionDialog.addText(area, "View name:", definition.name, SWT.NONE);
    sourceText = ConnectionDialog.addText(area, "View on:", definition.viewSource, SWT.NONE);
    // Starts as an empty pipeline, so the view initially passes every document through.
    pipelineText = ConnectionDialog.addText(area, "Pipeline (JSON array):", "[]", SWT.MULTI | SWT.V_SCROLL);
    ((GridData) pipelineText.getLayoutData()).heightHint = 120;

    new Label(area, SWT.NONE).setText("Options:");
    TableViewer options = new TableViewer(area, SWT.BORDER | SWT.FULL_SELECTION);
    options.getTable().setHeaderVisible(true);
    options.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    options.setContentProvider(ArrayContentProvider.getInstance());
    addColumn(options, "Name", row -> row.key, (row, text) -> row.key = text);
    addColumn(options, "Value (JSON)", row -> row.value, (row, text) -> row.value = text);
    // The table shows this list itself, so an edit to a row changes the rows okPressed reads.
    options.setInput(rows);
    new Label(area, SWT.NONE);
    Button addButton = new Button(area, SWT.PUSH);
    addButton.setText("Add Option");
    addButton.addSelectionListener(new AddRowSelectionAdapter(this, options));
    return area;
  }

  private void addColumn(TableViewer viewer, String title, Function<KeyValueRow, String> get, BiConsumer<KeyValueRow, String> set) {
    TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
    column.getColumn().setText(title);
    column.getColumn().setWidth(200);
    column.setLabelProvider(new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        return get.apply((KeyValueRow) element);
      }
    });
    column.setEditingSupport(new TextEditingSupport(viewer) {
      @Override
      protected Object getValue(Object element) {
        return get.apply((KeyValueRow) element);
      }

      @Override
      protected void setValue(Object element, Object value) {
        set.accept((KeyValueRow) element, (String) value);
        // Redraws the row so the new text shows in place of the old.
        viewer.update(element, null);
      }
    });
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, "Create", true);
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  /** Runs the create command of the view; the dialog stays open when the input or the server refuses. */
  @Override
  protected void okPressed() {
    // The definition takes the entries before parsing, so a refused attempt leaves them in it.
    definition.name = nameText.getText().trim();
    definition.viewSource = sourceText.getText().trim();
    try {
      definition.pipeline = BsonArray.parse(pipelineText.getText());
      // Cleared on each attempt, so options from a refused try don't carry over.
      definition.extraFields.clear();
      for (KeyValueRow row : rows) {
        if (!row.key.isBlank()) {
          // Wrapping the text as a field lets any JSON value parse, not just a document. Example:
          // key "collation" with value {locale: "fr"} becomes "{value: {locale: "fr"}}", whose
          // value is the collation document. Rows with a blank name are skipped, and names are
          // trimmed.
          definition.extraFields.put(row.key.trim(), BsonDocument.parse("{value: " + row.value + "}").get("value"));
        }
      }
      connection.getClient().getDatabase(databaseName).runCommand(definition.toDocument());
    } catch (JsonParseException | BsonInvalidOperationException | MongoException e) {
      ErrorDialogs.showError(getShell(), "Create View", "The view could not be created: " + e.getMessage(), e);
      // Returning before super.okPressed keeps the dialog open so the user can correct the input.
      return;
    }
    super.okPressed();
  }
}
