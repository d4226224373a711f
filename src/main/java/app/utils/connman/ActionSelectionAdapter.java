/*
 * Forwards every selection event from the attached widget to the owning dialog's performAction,
 * ignoring the event details.
 */
package app.utils.connman;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionAdapter extends SelectionAdapter {
  final ConnectionManagerDialog owner;

  ActionSelectionAdapter(ConnectionManagerDialog owner) {
    this.owner = owner;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    this.owner.performAction();
  }
}
