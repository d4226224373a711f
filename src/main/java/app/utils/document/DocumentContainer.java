package app.utils.document;

import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.jface.viewers.StyledString;

import app.utils.ElementVisitor;
import app.utils.connman.DatabaseConnection;

/**
 * An ordered list of RootDocument entries. Every add or set path gives a document without a matching
 * id child the id field name "_id".
 */
public class DocumentContainer
{

  protected String name;

  protected StyledString label;

  protected List documents;
  
  private final String storageToken;
  
  protected boolean visible = false;

  private DocumentContainer(final String name, final String uniqueStorageToken)
  {
    super();
    this.name = name;
    this.storageToken = uniqueStorageToken;
    documents = new ArrayList();
  }

  private DocumentContainer(final String name, final String uniqueStorageToken, final StyledString label)
  {
    this(name, uniqueStorageToken);
    this.label = label;
  }

  /**
   * Returns the live list, so callers' changes go straight into the container.
   */
  public List getDocuments()
  {
    return documents;
  }

  /**
   * The list is kept as given, not copied. An element that is not a RootDocument throws
   * ClassCastException before anything is stored.
   */
  public void setDocuments(final List list)
  {
    ensureIds(list);
    documents = list;
  }

  public void add(final RootDocument doc)
  {
    ensureIds(doc);
    documents.add(doc);
  }

  public void addAll(final Collection docs)
  {
    ensureIds(docs);
    documents.addAll(docs);
  }

  private void ensureIds(final Collection docs)
  {
    for (final Iterator iterator = docs.iterator(); iterator.hasNext();) {
      final RootDocument doc = (RootDocument) iterator.next();

      ensureIds(doc);
    }
  }

  private void ensureIds(final RootDocument doc)
  {
    if (doc.getIdNode() == null) {
      doc.setIdFieldName("_id");
    }
  }

  public String getName()
  {
    return name;
  }

  public StyledString getLabel()
  {
    return label;
  }

  public void setName(final String name)
  {
    this.name = name;
  }

  public void setLabel(final StyledString label)
  {
    this.label = label;
  }

  public int size()
  {
    return documents.size();
  }

  public boolean isEmpty()
  {
    return documents.isEmpty();
  }

  public RootDocument first()
  {
    if (documents.isEmpty()) {
      return null;
    } else {
      return (RootDocument) documents.get(0);
    }
  }

  /**
   * Matches by identity, not equals, so an equal but distinct document gives -1.
   */
  public int indexOf(final RootDocument doc)
  {
    int i = 0;
    for (final int size = documents.size(); i < size; i++)
      if (documents.get(i) == doc) {
        return i;
      }

    return -1;
  }

  public void setAt(final int index, final RootDocument doc)
  {
    ensureIds(doc);
    documents.set(index, doc);
  }

  public RootDocument getAt(final int index)
  {
    // Only the upper bound is checked, so a negative index still throws from the list.
    if (index >= documents.size()) {
      return null;
    } else {
      return (RootDocument) documents.get(index);
    }
  }

  /**
   * @deprecated
   */
  @Deprecated
  public RootDocument findByKey(final Object idKey)
  {
    if (idKey == null) {
      return null;
    }
    int i = 0;
    for (final int size = documents.size(); i < size; i++) {
      final RootDocument doc = (RootDocument) documents.get(i);
      // Compares the raw id value. Documents without an id node never match.
      if (idKey.equals(doc.getIdRaw())) {
        return doc;
      }
    }

    return null;
  }

  public RootDocument findByValue(final Object idKey, final ElementVisitor visitor)
  {
    if (idKey == null) {
      return null;
    }
    int i = 0;
    for (final int size = documents.size(); i < size; i++) {
      final RootDocument doc = (RootDocument) documents.get(i);
      // Compares the id after conversion through the visitor, so the same stored id can match
      // differently per visitor.
      if (idKey.equals(doc.getIdValue(visitor))) {
        return doc;
      }
    }

    return null;
  }

  public boolean remove(final RootDocument doc)
  {
    return documents.remove(doc);
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setVisible(final boolean visible)
  {
    this.visible = visible;
  }

  public Object[] toArray()
  {
    return documents.toArray();
  }

  /**
   * STRING starts at count 0, so a field that no document has yields STRING. A type replaces the
   * current winner only on a strictly greater count, so ties keep the earlier type.
   */
  public FieldType dominantType(final String fieldName)
  {
    final Map counts = new HashMap();
    counts.put(FieldType.STRING, 0);
    FieldType maxType = FieldType.STRING;
    for (final Iterator iterator = documents.iterator(); iterator.hasNext();) {
      final RootDocument doc = (RootDocument) iterator.next();
      final DocumentNode node = doc.resolveDotted(fieldName);
      if (node != null) {
        final Integer c = (Integer) counts.get(node.getType());
        final Integer nc = c != null ? c.intValue() + 1 : 1;
        counts.put(node.getType(), nc);
        if (nc.intValue() > ((Integer) counts.get(maxType)).intValue()) {
          maxType = node.getType();
        }
      }
    }
    return maxType;
  }

  public void clear()
  {
    documents.clear();
  }
  
  /**
   * Gets the unique hash that identifies this {@link DocumentContainer container}, built from the {@link DatabaseConnection},
   * the database name and the collection name.
   *
   * @return the storageToken if {@link #create(DatabaseConnection, String, String) created},
   *         {@link Optional#empty() empty} if not.
   */
  public Optional getStorageToken()
  {
    // Empty for containers made by of or empty, which pass no token.
    return Optional.ofNullable(storageToken);
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder();
    sb.append("T3DocsContainer{");
    sb.append("uniqueStorageToken=");
    sb.append(storageToken);
    sb.append("}");
    return sb.toString();
  }
  
  /** Creates an empty container */
  public static DocumentContainer empty()
  {
    // Has an empty name and no storage token.
    return of("");
  }

  public static DocumentContainer of(final String containerName)
  {
    return new DocumentContainer(containerName, null);
  }
  
  /**
   * The name is just the collection name, so two containers for the same collection in different
   * databases share a name but not a token.
   */
  public static DocumentContainer create(final DatabaseConnection connection, final String dbName, final String collectionName)
  {
    // Generate container-name and label for use only by one database.collection-pair for a connection
    final String containerName = collectionName;
    final StyledString label = DatabaseConnection.createLabel(connection, dbName, collectionName);
    
    // Concat Database-Connection, Database and Collection-Name, using empty strings for absent values
    final String uniqueStorageToken = Optional.ofNullable(connection).map(r -> r.getConnectionId().toString()).orElse("") +
        "\0" + Strings.nullToEmpty(dbName) +
        "\0" + Strings.nullToEmpty(collectionName);
    
    // the full MD5-hash of the concatenated string is used as token
    // The token is 32 hex characters, the 128-bit MD5 digest.
    final String storageToken = Hashing.md5().hashString(uniqueStorageToken, StandardCharsets.UTF_8).toString();
    
    return new DocumentContainer(containerName, storageToken, label);
  }

}
