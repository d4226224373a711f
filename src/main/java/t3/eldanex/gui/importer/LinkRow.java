/*
 * Row for a relationship. The source cell names the related table with its join column in blue.
 * The target cell marks the field with " [ ]" when rows embed as an array and " { }" when they
 * embed as one document.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.graphics.Color;

import t3.utils.gui.ColorCache;
import t3.utils.mapping.Relationship;
import t3.utils.mapping.TableNode;

/**
 * A relationship of a table; its children are the rows of the related table.
 */
class LinkRow extends DraggableNode {

  final TableNode parent;
  final Relationship relationship;

  LinkRow (ImportTreeBuilder builder, MappingRow owner, TableNode parent, Relationship relationship) {
    super(builder, owner, relationship.getSpec(), relationship.getContainer());
    this.parent = parent;
    this.relationship = relationship;
  }

  @Override String getSourceLabel () {
    // For a related table labelled orders joined on customer_id, this gives "→ orders
    // (customer_id)".
    return "\u2192 " + relationship.getTable().getLabel() + " (" + spec.getJoinColumn() + ")";
  }

  @Override String getTargetLabel () {
    return spec.getField() + (spec.isArray() ? " [ ]" : " { }");
  }

  @Override Color getSourceForeground () {
    return ColorCache.getColor(0, 80, 180);
  }

  @Override List getChildren () {
    // Children are collected again from this relationship's mapping-index entry on each call, so
    // they follow edits to the mapping.
    return builder.collectChildren(this, builder.mappingIndex.getEntry(relationship));
  }
}
