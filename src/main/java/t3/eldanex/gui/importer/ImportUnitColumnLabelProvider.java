package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

import t3.utils.export.unit.ImportUnit;

/**
 * Shared look of the units table's cells: units left out of the job are greyed, and every cell's
 * tooltip describes its unit.
 */
abstract class ImportUnitColumnLabelProvider extends ColumnLabelProvider {

  final ImportTab tab;

  ImportUnitColumnLabelProvider (ImportTab tab) {
    this.tab = tab;
  }

  @Override public Color getForeground (Object element) {
    return ((ImportUnit)element).isDisabled() ? Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DISABLED_FOREGROUND) : null;
  }

  @Override public String getToolTipText (Object element) {
    return ((ImportUnit)element).getDescription();
  }
}
