/*
 * Asks the owning connection dialog to refresh its formats whenever the attached widget is
 * selected.
 */
package app.utils.connman;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionAdapter extends SelectionAdapter {
  final ConnectionDialog owner;

  RefreshSelectionAdapter(ConnectionDialog owner) {
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    this.owner.refreshFormats();
  }
}
