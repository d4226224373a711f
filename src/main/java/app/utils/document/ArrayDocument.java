/*
 * Wraps one DocumentObject as the only stored child of a root of type ARRAY_DOCUMENT, and points
 * every node beneath that object at this root. Later add, replace and remove calls do nothing or
 * return false, so the content is fixed once built.
 */
package app.utils.document;

import java.util.ArrayList;
import java.util.List;

public class ArrayDocument extends RootDocument
{

  public ArrayDocument(final DocumentObject child)
  {
    super();
    type = FieldType.ARRAY_DOCUMENT;
    // Calls the inherited addChild directly because this class's own override discards children.
    super.addChild(child);
    flatten(child);
  }

  @Override
  public void addChild(final DocumentNode child)
  {
    // needs to be by passed
  }

  @Override
  public boolean replaceChild(final DocumentNode child, final DocumentNode replacement)
  {
    // can't replace in array Doc
    return false;
  }

  @Override
  public boolean removeChild(final DocumentNode child)
  {
    // cannot remove anything
    return false;
  }

  @Override
  public boolean removeChildByName(final String name)
  {
    // cannot remove anything
    return false;
  }

  public DocumentObject getChildDocument()
  {
    // Index 0 holds the constructor's child, since nothing else can be added.
    return (DocumentObject) ((ArrayList) value).get(0);
  }

  /** Sets this document as root of all nested nodes. */
  private void flatten(final DocumentObject doc)
  {
    final List held = new ArrayList();

    for (final DocumentNode element : (List<DocumentNode>) doc.getChildren()) {
      held.add(element);
    }

    // Breadth-first walk that uses the list as a queue, taking from the head and appending
    // children at the tail. Only descendants get the new root, not the given document itself.
    while (!held.isEmpty()) {
      // remove head
      final DocumentNode node = (DocumentNode) held.remove(0);
      node.root = this;
      if (node instanceof DocumentObject) {
        for (final DocumentNode element : (List<DocumentNode>) ((DocumentObject) node).getChildren()) {
          held.add(element);
        }
      } else if (node instanceof DocumentArray) {
        for (final DocumentNode element : ((DocumentArray) node).getChildren()) {
          held.add(element);
        }
      }
    }

  }

}
