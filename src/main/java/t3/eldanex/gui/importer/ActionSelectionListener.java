/*
 * Runs at most one action when the widget is selected: the first key in the given list that has an
 * entry in the panel's current action map, checked in list order. Keys with no registered action
 * are skipped, and if none match, nothing happens.
 */
package t3.eldanex.gui.importer;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {

  final ActionToolbar owner;
  final List keys;

  ActionSelectionListener (ActionToolbar owner, List keys) {
    this.owner = owner;
    this.keys = keys;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    Map actions = owner.panel.getActions();
    // The map is read again on every click, so actions registered after construction are still
    // found.
    for (ActionKind key : (List<ActionKind>)keys) {
      if (actions.containsKey(key)) {
        ((Runnable)actions.get(key)).run();
        break;
      }
    }
  }
}
