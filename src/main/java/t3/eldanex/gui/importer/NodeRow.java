/*
 * Heading row for a TableNode. Its target label reads (document) at the top and (embedded
 * document) when it has an owner row. Grey text and background set it apart from field rows.
 */
package t3.eldanex.gui.importer;

import org.eclipse.swt.graphics.Color;

import t3.utils.gui.ColorCache;
import t3.utils.mapping.TableNode;

/**
 * The heading row of a table whose rows give documents.
 */
class NodeRow extends MappingRow {

  final TableNode node;

  NodeRow (ImportTreeBuilder builder, MappingRow owner, TableNode node) {
    super(builder, owner);
    this.node = node;
  }

  @Override String getSourceLabel () {
    return node.getLabel();
  }

  @Override String getTargetLabel () {
    return owner == null ? "(document)" : "(embedded document)";
  }

  @Override Color getTargetForeground () {
    return ColorCache.getColor(120, 120, 120);
  }

  @Override Color getBackgroundColor () {
    return ColorCache.getColor(235, 235, 235);
  }
}
