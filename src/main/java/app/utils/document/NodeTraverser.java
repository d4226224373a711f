/*
 * Lets Guava's TreeTraverser walk a DocumentNode tree, taking each node's children from
 * getChildren.
 */
package app.utils.document;

import com.google.common.collect.TreeTraverser;

class NodeTraverser extends TreeTraverser<DocumentNode>
{

  final DocumentNode root;

  NodeTraverser(final DocumentNode doc)
  {
    super();
    root = doc;
  }

  @Override
  public Iterable<DocumentNode> children(final DocumentNode doc)
  {
    return doc.getChildren();
  }

}
