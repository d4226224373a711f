/*
 * Forwards each selection of the button to the editor's editMappings without reading the event, so
 * the editor alone decides which units are edited.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Mappings toolbar button; edits the selected units' mappings.
 */
class EditMappingsListener extends SelectionAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;

  EditMappingsListener (ImportTab tab, SqlImportEditor controller) {
    this.tab = tab;
    this.controller = controller;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    controller.editMappings();
  }
}
