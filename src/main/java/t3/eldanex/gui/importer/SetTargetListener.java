/*
 * Backs menu actions that set a target name on the selected units. Subclasses supply the title, a
 * getter and a setter on ImportUnit, and a validator that returns error messages. On selection it
 * opens an input dialog prefilled from the first selected unit. On OK it writes the same value to
 * every selected unit, refreshes the unit list and marks the editor dirty.
 */
package t3.eldanex.gui.importer;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.unit.ImportUnit;

/**
 * Asks for a name, checked by the validator, and sets it on every selected unit. It starts from the
 * first unit's name.
 */
abstract class SetTargetListener extends SelectionAdapter {

  final MenuShowListener owner;
  private final String title;
  private final Function<ImportUnit, String> getter;
  private final BiConsumer<ImportUnit, String> setter;
  private final Function<String, List<String>> validator;

  SetTargetListener (MenuShowListener owner, String title, Function<ImportUnit, String> getter, BiConsumer<ImportUnit, String> setter,
      Function<String, List<String>> validator) {
    this.owner = owner;
    this.title = title;
    this.getter = getter;
    this.setter = setter;
    this.validator = validator;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    SqlImportEditor controller = owner.tab.controller;
    List<ImportUnit> units = controller.getSelectedUnits();
    InputDialog dialog = new InputDialog(controller.getShell(), title, "Name:", getter.apply(units.get(0)),
        name -> validator.apply(name).stream().findFirst().orElse(null));
    if (dialog.open() == Window.OK) {
      // Every unit gets the same name, whatever each one had before.
      units.forEach(unit -> setter.accept(unit, dialog.getValue()));
      controller.unitsViewer.refresh();
      controller.markDirty();
    }
  }
}
