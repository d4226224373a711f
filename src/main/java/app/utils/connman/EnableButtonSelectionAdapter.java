/*
 * Enables the owning connection dialog's save button whenever the attached widget is selected;
 * this adapter only ever enables it.
 */
package app.utils.connman;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableButtonSelectionAdapter extends SelectionAdapter {
  final ConnectionDialog owner;

  EnableButtonSelectionAdapter(ConnectionDialog owner) {
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    this.owner.saveButton.setEnabled(true);
  }
}
