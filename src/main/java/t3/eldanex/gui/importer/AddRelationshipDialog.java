/*
 * Dialog that shows the offered relationships in a LinksView. When OK is pressed, it stores the
 * rows the user selected in chosen, and the caller reads them after the dialog closes.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.mapping.Relationship;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Lets the user pick relationships, found from the table's foreign keys, to embed.
 */
class AddRelationshipDialog extends ImportDialog {

  private final List<Relationship> offered;
  private LinksView links;
  /**
   * Null until OK is pressed, so a cancelled dialog leaves it null. OK with nothing selected gives
   * an empty list.
   */
  List<Relationship> chosen;

  AddRelationshipDialog (Shell parent, List<Relationship> offered) {
    super(parent, "Add Relationship");
    this.offered = offered;
  }

  @Override protected Control createDialogArea (Composite parent) {
    Composite area = (Composite)super.createDialogArea(parent);
    new Label(area, SWT.NONE).setText("Related rows to embed into each document:");
    links = new LinksView(area, offered);
    links.viewer.getControl().setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).hint(520, 200).build());
    return area;
  }

  @Override protected void okPressed () {
    // Read before super.okPressed, because that call closes the dialog and disposes the table.
    chosen = links.getSelected();
    super.okPressed();
  }
}
