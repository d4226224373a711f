package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a cell with a read-only combo of the items. The picked index is applied as soon as it is
 * picked; getValue and setValue work with indexes.
 */
abstract class ComboCellEditingSupport extends EditingSupport {

  private final ComboBoxCellEditor editor;
  private ComboSelectionListener listener;

  ComboCellEditingSupport (ColumnViewer viewer, String[] items) {
    super(viewer);
    editor = new ComboBoxCellEditor((Composite)viewer.getControl(), items, SWT.READ_ONLY);
  }

  @Override protected CellEditor getCellEditor (Object element) {
    CCombo combo = (CCombo)editor.getControl();
    combo.removeSelectionListener(listener);
    listener = new ComboSelectionListener(this, element, combo);
    combo.addSelectionListener(listener);
    return editor;
  }

  /** Applies the picked index; the combo's listener calls it too. */
  @Override protected abstract void setValue (Object element, Object index);

  @Override protected boolean canEdit (Object element) {
    return true;
  }
}
