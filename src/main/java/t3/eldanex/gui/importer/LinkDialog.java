/*
 * Dialog that edits a relationship's field spec in place. It loads the field name, array flag and
 * match setting into widgets, and writes them back only on a valid OK, so Cancel leaves the spec
 * untouched. Two radio buttons choose between matching by a column of the embedding table and
 * matching by a literal value.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.LiteralUtils;
import t3.utils.export.unit.FieldSpec;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Edits a relationship: the field its rows go into, whether all rows form an array, and what the
 * related table's join column is matched with: a column of the embedding table or a fixed value in
 * shell literal form ("text", 12, true, null).
 */
class LinkDialog extends ImportDialog {

  private final FieldSpec spec;
  private final List<String> columns;
  private Text field;
  private Button array;
  private Button byColumn;
  private Combo column;
  private Text value;

  LinkDialog (Shell parent, FieldSpec spec, List<String> columns) {
    super(parent, "Edit Relationship");
    this.spec = spec;
    this.columns = columns;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    area.setLayout(GridLayoutBuilder.compact().columns(2).margins(10, 10).build());
    field = addText(area, "Field:", spec.getField());
    array = new Button(area, SWT.CHECK);
    array.setText("Embed all matching rows as an array (else the first row as a document)");
    array.setSelection(spec.isArray());
    array.setLayoutData(LayoutDataBuilder.fillDefaults().span(2, 1).build());
    new Label(area, SWT.NONE).setText("Match " + spec.getJoinColumn() + " with:");
    // The empty label fills the second cell, so the radio rows below start on a fresh row of the
    // two-column grid.
    new Label(area, SWT.NONE);
    byColumn = new Button(area, SWT.RADIO);
    byColumn.setText("Column");
    column = new Combo(area, SWT.READ_ONLY | SWT.DROP_DOWN);
    column.setItems(columns.toArray(new String[0]));
    // indexOf gives -1 when the spec has no match column or one that is not in the list.
    // Combo.select ignores an out-of-range index, which leaves the combo blank.
    column.select(columns.indexOf(spec.getMatchColumn()));
    Button byValue = new Button(area, SWT.RADIO);
    byValue.setText("Value");
    value = new Text(area, SWT.BORDER);
    value.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    byColumn.setSelection(spec.getMatchColumn() != null);
    byValue.setSelection(spec.getMatchColumn() == null);
    // The value box is filled only when matching by value; in column mode it starts empty.
    if (spec.getMatchColumn() == null) {
      value.setText(LiteralUtils.toLiteral(spec.getMatchValue()));
    }
    return area;
  }

  @Override protected void okPressed () {
    // && binds tighter than ||, so this rejects an empty field name, or column mode with no column
    // picked. An empty value in value mode is not caught here and goes on to parseLiteral.
    if (field.getText().isEmpty() || byColumn.getSelection() && column.getSelectionIndex() < 0) {
      ErrorDialogs.showError(getShell(), "Edit Relationship", "Enter a field name and pick a column or enter a value.");
      return;
    }
    if (byColumn.getSelection()) {
      spec.setMatchColumn(column.getText());
    } else {
      // Any RuntimeException from parsing keeps the dialog open with an error. setMatchValue is
      // then never reached.
      try {
        spec.setMatchValue(LiteralUtils.parseLiteral(value.getText().trim()));
      } catch (RuntimeException e) {
        ErrorDialogs.showError(getShell(), "Edit Relationship", "Not a value: " + value.getText());
        return;
      }
    }
    // The field name and array flag are written only after the match part has succeeded, so a
    // rejected value leaves the whole spec unchanged.
    spec.setField(field.getText());
    spec.setArray(array.getSelection());
    super.okPressed();
  }
}
