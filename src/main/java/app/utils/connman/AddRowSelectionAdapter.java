/*
 * On selection, appends a blank key/value row to the owning editor's row list and refreshes the
 * table viewer so the row appears.
 */
package app.utils.connman;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowSelectionAdapter extends SelectionAdapter {
  final ViewEditor owner;
  final TableViewer view;

  AddRowSelectionAdapter(ViewEditor owner, TableViewer view) {
    super();
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    this.owner.rows.add(new KeyValueRow("", ""));
    // The row list is changed directly, so the viewer shows the new row only after this refresh.
    this.view.refresh();
  }
}
