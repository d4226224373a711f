/*
 * Row for a single column-to-field mapping: the source cell shows the column name and the target
 * cell shows the document field.
 */
package t3.eldanex.gui.importer;

import t3.utils.mapping.FieldMapping;

/**
 * A field made from a column.
 */
class LeafRow extends DraggableNode {

  LeafRow (ImportTreeBuilder builder, MappingRow owner, FieldMapping field) {
    super(builder, owner, field.getSpec(), field.getContainer());
  }

  @Override String getSourceLabel () {
    return spec.getColumn();
  }

  @Override String getTargetLabel () {
    return spec.getField();
  }
}
