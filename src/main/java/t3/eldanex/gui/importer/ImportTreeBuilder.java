/*
 * Turns a mapping source into a flat list of rows for display. buildNodes first sets the shared
 * mappingIndex and mapping rules from the source, then collects rows for the root entry. Each row
 * is created with this builder, so those fields are already set when the row constructors run. The
 * rows for an entry are one NodeRow, one LinkRow for each relationship of its table node, and one
 * LeafRow for each field mapping found in the entry's value.
 */
package t3.eldanex.gui.importer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.util.Pair;

import t3.utils.mapping.DocumentMapping;
import t3.utils.mapping.FieldMapping;
import t3.utils.mapping.MappingEntry;
import t3.utils.mapping.MappingIndex;
import t3.utils.mapping.MappingSource;
import t3.utils.mapping.MappingValue;
import t3.utils.mapping.Relationship;
import t3.utils.mapping.TableNode;
import t3.utils.mapping.rules.MappingRules;
import t3.utils.mapping.rules.MappingRulesResolver;

class ImportTreeBuilder {

  final MappingSource input;
  MappingIndex mappingIndex;
  MappingRules mapping;
  TableNode currentNode;
  private MappingRulesResolver resolver;

  public ImportTreeBuilder (MappingSource input, MappingRulesResolver resolver) {
    this.input = input;
    this.resolver = resolver;
  }

  /**
   * A source with no root yields an empty list, and in that case mappingIndex and mapping are left
   * as they were.
   */
  public List buildNodes () {
    if (input.getRoot() == null) return Collections.emptyList();

    // Form the tree
    mappingIndex = new MappingIndex(input);
    mapping = resolver.get(input);
    return collectChildren(null, input.getRoot());
  }

  /**
   * Worked example: a node with two relationships whose value is a document holding field a and a
   * nested document with fields b and c gives NodeRow, LinkRow, LinkRow, then LeafRows for a, b
   * and c. Relationships become single LinkRows and are not expanded here.
   */
  final List collectChildren (MappingRow owner, MappingEntry dataNode) {
    TableNode treeNode = dataNode.getNode();

    List result = new ArrayList();
    result.add(new NodeRow(this, owner, treeNode));

    // Node children
    for (Relationship child : treeNode.getRelationships()) {
      result.add(new LinkRow(this, owner, treeNode, child));
    }

    // Leaf children
    List<FieldMapping> leafNodes;
    // A single field value becomes one leaf, a document is searched for leaves, and any other
    // value type contributes none.
    if (dataNode.getValue() instanceof FieldMapping) leafNodes = Collections.singletonList((FieldMapping)dataNode.getValue());
    else if (dataNode.getValue() instanceof DocumentMapping) leafNodes = collectLeaves((DocumentMapping)dataNode.getValue());
    else leafNodes = Collections.emptyList();

    for (final FieldMapping child : leafNodes) {
      result.add(new LeafRow(this, owner, child));
    }
    return result;
  }

  /**
   * Walks the document's entries in order, going depth-first into nested documents, so the leaves
   * keep their document order. Values that are neither fields nor documents are dropped.
   */
  private static List<FieldMapping> collectLeaves (DocumentMapping node) {
    List<FieldMapping> result = new ArrayList<>();
    for (Pair<String,MappingValue> entry : node.getEntries()) {
      MappingValue child = entry.getValue();
      if (child instanceof FieldMapping) result.add((FieldMapping)child);
      else if (child instanceof DocumentMapping) result.addAll(collectLeaves((DocumentMapping)child));
    }
    return result;
  }
}
