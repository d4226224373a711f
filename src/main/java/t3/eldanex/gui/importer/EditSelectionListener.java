/*
 * Toolbar or button handler that starts the controller's bulk edit of the selected import units on
 * every selection event.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditSelectionListener extends SelectionAdapter {

  final SqlImportEditor controller;

  EditSelectionListener (SqlImportEditor controller) {
    this.controller = controller;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    controller.bulkEdit();
  }
}
