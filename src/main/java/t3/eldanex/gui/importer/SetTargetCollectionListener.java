package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.utils.NameValidator;
import t3.utils.export.unit.ImportUnit;

/**
 * Asks for a collection name and sets it as the target of every selected unit.
 */
class SetTargetCollectionListener extends SelectionAdapter {

  final MenuShowListener owner;

  SetTargetCollectionListener (MenuShowListener owner) {
    this.owner = owner;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    SqlImportEditor controller = owner.tab.controller;
    List<ImportUnit> units = controller.getSelectedUnits();
    InputDialog dialog = new InputDialog(controller.getShell(), "Set Target Collection", "Target collection:", units.get(0).getTargetCollection(),
        name -> NameValidator.validateCollectionName(name).stream().findFirst().orElse(null));
    if (dialog.open() == Window.OK) {
      units.forEach(unit -> unit.setTargetCollection(dialog.getValue()));
      controller.unitsViewer.refresh();
      controller.markDirty();
    }
  }
}
