package app.utils.connman;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.docsview.DocumentView;

/**
 * Appends an empty key/value row to the owner's rows. The view is refreshed so the new row is
 * shown.
 */
class AddRowSelectionAdapter extends SelectionAdapter {
  final ViewEditor owner;
  final DocumentView view;

  AddRowSelectionAdapter(ViewEditor owner, DocumentView view) {
    super();
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    this.owner.rows.add(new KeyValueRow("", ""));
    this.view.refresh();
  }
}
