/*
 * Forwards each combo selection to the owning editing support by calling setValue with the element
 * being edited and the combo's selected index.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionListener extends SelectionAdapter {

  final ComboCellEditingSupport owner;
  final Object value;
  final CCombo combo;

  ComboSelectionListener (ComboCellEditingSupport owner, Object value, CCombo combo) {
    this.owner = owner;
    this.value = value;
    this.combo = combo;
  }

  @Override public void widgetSelected (SelectionEvent e) {
    // CCombo reports -1 here when no item is selected, and that value is passed on unchanged.
    owner.setValue(value, combo.getSelectionIndex());
  }
}
