/*
 * Handler for the Remove toolbar button: removes the controller's selected import units, the same
 * call made by the key command and the context menu.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener extends SelectionAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;

  RemoveItemListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    tab.controller.removeSelectedUnits();
  }
}
