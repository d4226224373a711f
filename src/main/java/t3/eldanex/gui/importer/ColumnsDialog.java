/*
 * Dialog that offers the given column names in a multi-select list. When OK is pressed, the
 * selected names are copied into chosen for the caller to read once the dialog has closed.
 */
package t3.eldanex.gui.importer;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.widgets.LayoutDataBuilder;

/**
 * Lets the user pick columns to add as fields.
 */
class ColumnsDialog extends ImportDialog {

  private final List<String> columns;
  private org.eclipse.swt.widgets.List list;
  /**
   * Null unless OK was pressed. It is an empty list when OK is pressed with nothing selected.
   */
  List<String> chosen;

  ColumnsDialog (Shell parent, List<String> columns) {
    super(parent, "Add Field");
    this.columns = columns;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    new Label(area, SWT.NONE).setText("Columns to add as fields:");
    list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    list.setItems(columns.toArray(new String[0]));
    list.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).hint(250, 200).build());
    return area;
  }

  @Override protected void okPressed () {
    // Copied before super.okPressed, which closes the shell and disposes the list widget.
    // Arrays.asList gives a fixed-size list.
    chosen = Arrays.asList(list.getSelection());
    super.okPressed();
  }
}
