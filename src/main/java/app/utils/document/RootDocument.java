/*
 * Top-level document node whose root is itself and whose path is empty. It records which child
 * name is the id, a flag word, and whether children were added. Id lookups go through getChild
 * with that name, and child sorting keeps the id child in front. copy rebuilds the tree from
 * shallow copies of the children, and registerConverters sets the XStream names used for this
 * class and its fields.
 */
package app.utils.document;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import app.utils.ElementVisitor;

public class RootDocument extends DocumentArray
{

  // field names are looked up by name in registerConverters
  private String idKey;

  private int flags;

  /**
   * Set by addChild and read by isModified; no method in this class clears it.
   */
  protected volatile boolean modified = false;

  public boolean bNR = false;

  public RootDocument()
  {
    this("", "");
  }

  public RootDocument(final String key, final String idKey)
  {
    super(key);
    this.idKey = idKey;
    root = this;
    type = FieldType.DOCUMENT;
    flags = 0;
  }

  public DocumentNode getIdNode()
  {
    return getChild(idKey);
  }

  /**
   * Returns null both when there is no id child and when the id child's value is null.
   */
  public Object getIdRaw()
  {
    final DocumentNode doc = getIdNode();
    if (doc == null) {
      return null;
    }
    return doc.getValue();
  }

  /**
   * Same lookup as getIdRaw, but the visitor produces the returned value from the id child.
   */
  public Object getIdValue(final ElementVisitor visitor)
  {
    final DocumentNode doc = getIdNode();
    if (doc == null) {
      return null;
    }
    return doc.visitWith(visitor);
  }

  public String getIdKey()
  {
    return idKey;
  }

  public List getFieldsOfType(final FieldType type, final boolean recursive)
  {
    // Direct children of the requested type come first. When recursive is set, each nested
    // container child then adds its own matches, in child order.
    final List list = (List) getChildren().stream().filter(p -> p.getType() == type).collect(Collectors.toList());

    if (recursive) {
      for (final DocumentNode objNode : (List<DocumentNode>) getChildren().stream().filter(p -> p instanceof NestedFieldContainer)
          .collect(Collectors.toList())) {
        list.addAll(((NestedFieldContainer) objNode).findFieldsOfType(type));
      }
    }

    return list;
  }

  /** Sorts the children, keeping the id field first. */
  @Override
  protected void updateSortedChildren()
  {
    final ArrayList children = (ArrayList) value;
    sortedChildren = new DocumentNode[0];
    // The empty array only fixes the element type; toArray returns a new array sized to the list.
    sortedChildren = (DocumentNode[]) children.toArray(sortedChildren);
    final int i = children.size();
    int s = 0;
    // For children [_id, z, a] with idKey _id, s becomes 1 and only z and a are sorted, so _id
    // stays at index 0. An id child in any other position is sorted like the rest.
    if (!children.isEmpty() && ((DocumentNode) children.get(0)).name.equals(idKey)) {
      s = 1;
    }
    Arrays.sort(sortedChildren, s, i, childComparator);
  }

  @Override
  public void addChild(final DocumentNode document)
  {
    modified = true;
    super.addChild(document);
  }

  public void setIdFieldName(final String name)
  {
    idKey = name;
  }

  public int getFlags()
  {
    return flags;
  }

  public void setFlags(final int flags)
  {
    this.flags = flags;
  }

  public boolean isModified()
  {
    return modified;
  }

  @Override
  public String getPath()
  {
    return "";
  }

  public RootDocument copy()
  {
    final RootDocument copy = new RootDocument();
    copy.idKey = idKey;
    copy.root = copy;
    copy.name = name;
    // Goes through addChild, so a copy with any children starts with modified set, while flags and
    // bNR keep their defaults.
    for (final DocumentNode node : getChildren())
      copy.addChild(node.shallowCopy());
    return copy;
  }

  public static void registerConverters(final XStream xstream)
  {
    xstream.alias("t3.utils.document.g", RootDocument.class);
    // Each of the four fields gets three aliases. A missing field stops the remaining
    // registrations and is only logged.
    try {
      xstream.aliasField("aWq", RootDocument.class, RootDocument.class.getDeclaredField("idKey").getName());
      xstream.aliasField("bge", RootDocument.class, RootDocument.class.getDeclaredField("flags").getName());
      xstream.aliasField("bgf", RootDocument.class, RootDocument.class.getDeclaredField("modified").getName());
      xstream.aliasField("bgg", RootDocument.class, RootDocument.class.getDeclaredField("bNR").getName());

      xstream.aliasField("aXs", RootDocument.class, RootDocument.class.getDeclaredField("idKey").getName());
      xstream.aliasField("bhg", RootDocument.class, RootDocument.class.getDeclaredField("flags").getName());
      xstream.aliasField("bhh", RootDocument.class, RootDocument.class.getDeclaredField("modified").getName());
      xstream.aliasField("bhi", RootDocument.class, RootDocument.class.getDeclaredField("bNR").getName());

      xstream.aliasField("aXO", RootDocument.class, RootDocument.class.getDeclaredField("idKey").getName());
      xstream.aliasField("bhI", RootDocument.class, RootDocument.class.getDeclaredField("flags").getName());
      xstream.aliasField("bhJ", RootDocument.class, RootDocument.class.getDeclaredField("modified").getName());
      xstream.aliasField("bhK", RootDocument.class, RootDocument.class.getDeclaredField("bNR").getName());

    } catch (final NoSuchFieldException e) {
      Logger.error(e, "Field not found");
    }

  }

  @Override
  public DocumentNode shallowCopy()
  {
    return copy();
  }

}
