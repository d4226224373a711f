/*
 * Selection listener for a toolbar button that passes every click on to the editor controller's
 * addFromCustomQuery.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Add from custom SQL query toolbar button.
 */
class AddFromQueryListener extends SelectionAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;

  AddFromQueryListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  /**
   * The event's details are not read; each selection makes the same call.
   */
  @Override public void widgetSelected (SelectionEvent e) {
    controller.addFromCustomQuery();
  }
}
