package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Add from source table toolbar button; opens the table picker.
 */
class AddFromTableListener extends SelectionAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;

  AddFromTableListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    controller.addFromSourceTable();
  }
}
