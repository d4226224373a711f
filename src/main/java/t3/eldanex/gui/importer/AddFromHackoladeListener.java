/*
 * Selection listener for a toolbar button that passes every click on to the editor controller's
 * addFromHackoladeFile.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Add from Hackolade file toolbar button.
 */
class AddFromHackoladeListener extends SelectionAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;

  AddFromHackoladeListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  /**
   * The event's details are not read; each selection makes the same call.
   */
  @Override public void widgetSelected (SelectionEvent e) {
    controller.addFromHackoladeFile();
  }
}
