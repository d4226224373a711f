package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.graphics.Color;

import t3.utils.export.unit.FieldSpec;
import t3.utils.gui.ColorCache;

/**
 * A row made from one field spec. It can be dragged to another place among the specs it belongs to;
 * a problem with its field name shows in red with the problem as tooltip.
 */
abstract class DraggableNode extends MappingRow {

  final FieldSpec spec;
  final List<FieldSpec> container;

  DraggableNode (ImportTreeBuilder builder, MappingRow owner, FieldSpec spec, List<FieldSpec> container) {
    super(builder, owner);
    this.spec = spec;
    this.container = container;
  }

  @Override String getToolTip () {
    return builder.mapping.getProblem(spec);
  }

  @Override Color getForegroundColor () {
    return getToolTip() == null ? null : ColorCache.getColor(200, 0, 0);
  }
}
