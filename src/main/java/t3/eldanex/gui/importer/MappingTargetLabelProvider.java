/*
 * Renders the target column of the mappings table from each MappingRow: the target label, the
 * shared tooltip and background, and a foreground color that prefers a target-specific color.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

class MappingTargetLabelProvider extends ColumnLabelProvider {

  final MappingsTable owner;

  MappingTargetLabelProvider (MappingsTable owner) {
    this.owner = owner;
  }

  @Override
  public String getText (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getTargetLabel();
  }

  @Override
  public String getToolTipText (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getToolTip();
  }

  @Override
  public Color getForeground (Object element) {
    MappingRow unit = (MappingRow)element;
    Color result = unit.getTargetForeground();
    // When the row has no target-specific color, its general foreground is used, and that may also
    // be null, which leaves the default color.
    if (result == null) result = unit.getForegroundColor();
    return result;
  }

  @Override public Color getBackground(Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getBackgroundColor();
  }
}
