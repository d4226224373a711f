/*
 * Renders the source column of the mappings table by asking each MappingRow for its source label,
 * tooltip, source foreground and background. All the styling rules live in the row classes, and
 * this provider only casts and forwards.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

class MappingSourceLabelProvider extends ColumnLabelProvider {

  final MappingsTable owner;

  MappingSourceLabelProvider (MappingsTable owner) {
    this.owner = owner;
  }

  @Override
  public String getText (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getSourceLabel();
  }

  @Override
  public String getToolTipText (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getToolTip();
  }

  @Override
  public Color getForeground (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getSourceForeground();
  }

  @Override
  public Color getBackground (Object element) {
    MappingRow unit = (MappingRow)element;
    return unit.getBackgroundColor();
  }
}
