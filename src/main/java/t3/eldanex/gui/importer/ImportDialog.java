/*
 * Base dialog that is resizable and uses the title each subclass passes as its shell text. Its
 * static helpers build a two-column grid in which each addText call puts a label in the left
 * column and a bordered text field in the right.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Base of the importer's resizable dialogs, with rows of labelled text fields.
 */
abstract class ImportDialog extends Dialog {

  private final String title;

  ImportDialog (Shell parent, String title) {
    super(parent);
    this.title = title;
  }

  @Override protected boolean isResizable () {
    return true;
  }

  @Override protected void configureShell (Shell shell) {
    super.configureShell(shell);
    shell.setText(title);
  }

  /** A composite for label and field pairs. */
  static Composite fieldRows (Composite parent) {
    // Grows horizontally but not vertically, so the field rows keep their natural height inside a
    // taller dialog.
    Composite rows = new Composite(parent, SWT.NONE);
    rows.setLayout(GridLayoutBuilder.compact().columns(2).build());
    rows.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    return rows;
  }

  /**
   * Adds two cells, so the parent needs a two-column grid, such as the one from fieldRows, for the
   * label and field to share a row. The field stretches across the row and asks for a width of
   * 250.
   */
  static Text addText (Composite rows, String label, String text) {
    new Label(rows, SWT.NONE).setText(label);
    Text field = new Text(rows, SWT.BORDER);
    field.setText(text);
    field.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).hint(250, SWT.DEFAULT).build());
    return field;
  }
}
