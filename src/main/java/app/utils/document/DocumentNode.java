package app.utils.document;

import com.google.common.collect.Lists;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.util.Pair;
import org.pmw.tinylog.Logger;

import app.utils.ElementVisitor;
import app.utils.LiteralUtils;
import t3.utils.as.NodeListener;
import t3.utils.text.TextSerializer;

/**
 * A node of a document's tree-structure.
 */
public class DocumentNode {
    /**
     * The path segment that is skipped when resolving a path.
     */
    public static final String SKIPPED_SEGMENT = "$";

    /**
     * Attachments keyed by class; stays null until the first putAttachment or computeAttachment,
     * so nodes that never use attachments allocate no map.
     */
    private Map attachments = null;

    protected FieldType type;
    protected String name;
    protected Object value;
    protected RootDocument root = null;

    /**
     * The parent of this node. This is null if this node is a document or currently unattached to any hierarchy.
     */
    protected DocumentNode parent = null;
    protected boolean hidden = false;
    protected boolean marked = false;

    protected String description = "";

    /**
     * The schema defining this node.
     */
    protected DocumentObject schema = null;

    /**
     * Indicates whether, and in which way, this node is synchronized with another node externally.
     */
    private SyncType syncType = SyncType.IDENTICAL;

    private NodeListener listener;

    private boolean locked;
    /**
     * The node owning this node and it's subtree. This is only non-null if this is a detached reference to some other document
     * subtree.
     */
    private DocumentNode owner;

    public Map toMap() {
        // Linked map keeps the key order type, name, value in the output.
        final Map map = new LinkedHashMap();
        map.put("type", type.getDescription());
        map.put("name", name);
        map.put("value", value);
        return map;
    }

    public static DocumentNode fromMap(final Map map) {
        final FieldType type = FieldType.fromString((String) map.get("type"));
        final String name = (String) map.get("name");
        final Object v = map.get("value");
        // Only type, name and value are read back; parent, document, flags, schema and sync state
        // start at their defaults, so the node is unattached.
        return new DocumentNode(name, type, v);
    }

    public DocumentNode(final String thename, final FieldType thetype) {
        name = thename;
        type = thetype;
    }

    public DocumentNode(final String thename, final FieldType thetype, final Object v) {
        this(thename, thetype);
        value = v;
    }

    /**
     * Only sets the back-link to the parent; the parent's own children are not touched here.
     */
    public DocumentNode(final DocumentNode theparent, final String thename, final FieldType thetype) {
        parent = theparent;
        name = thename;
        type = thetype;
    }

    public DocumentNode(final DocumentNode theparent, final String thename, final FieldType thetype, final Object v) {
        parent = theparent;
        name = thename;
        type = thetype;
        value = v;
    }

    /**
     * Changes only this node's back-link; getPath, isDescendantOf and getSyncAnchor follow it from
     * then on.
     */
    public void setParent(final DocumentNode parent) {
        this.parent = parent;
    }

    //
    // Attachments
    //

    /**
     * @param cls the type of attachment to search for
     * @return the attachment attached directly to <code>this</code> node for the given type, <code>Optional.empty()</code> if no
     * value was attached.
     */
    public Optional findLocalAttachment(final Class cls) {
        // Reads do not create the map, so a plain lookup on a node without attachments costs
        // nothing and yields empty.
        return Optional.ofNullable(attachments != null ? attachments.get(cls) : null);
    }

    /**
     * Searches recursively up the hierarchy to find an attachment for the given class.
     *
     * @param cls the type of attachment to search for
     * @return the attachment attached to this node for the given type, otherwise the one of the next ancestor with the attachment.
     * <code>Optional.empty()</code> is returned if none was found.
     */
    public Optional findAttachment(final Class cls) {
        // The nearest attachment wins: this node first, then each parent in turn, ending at the
        // first node without a parent.
        DocumentNode n = this;
        while (n != null) {
            final Optional attachment = n.findLocalAttachment(cls);
            if (attachment.isPresent()) {
                return attachment;
            }
            else {
                n = n.getParent();
            }
        }
        return Optional.empty();
    }

    /**
     * Attaches a generic object to this node that is computed from a given supplier if not already present.
     *
     * @param cls      the class for which to lookup/compute the attachment
     * @param supplier supplies the default value to be attached if no attachment was found
     * @return the attached object of type key, or the object computed from the supplier if no value was bound yet.
     */
    public Object computeAttachment(final Class cls, final Supplier supplier) {
        // ConcurrentHashMap rejects null keys and values, so cls must be non-null here and in
        // putAttachment, and object must be non-null in putAttachment.
        ensureAttachments();
        // computeIfAbsent runs the supplier at most once per key and map, atomically; the supplier
        // must not change this node's attachments itself. If the supplier returns null, nothing is
        // stored and null is returned.
        return attachments.computeIfAbsent(cls, (Function) clazz -> supplier.get());
    }

    /**
     * Attaches a generic object to this node.
     *
     * @param cls    the class for which to set the attachment
     * @param object the object to attach
     */
    public void putAttachment(final Class cls, final Object object) {
        ensureAttachments();
        attachments.put(cls, object);
    }

    /**
     * Ensures the attachments is initialized safely
     */
    private synchronized void ensureAttachments() {
        if (attachments == null) {
            attachments = new ConcurrentHashMap();
        }
    }

    public FieldType getType() {
        return type;
    }

    public void setType(final FieldType type) {
        this.type = type;
    }

    /**
     * @return the raw value of this node.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Visit this node with an element visitor.
     * <p>
     * This is used to apply a parametrized operation to each node of a Document tree.
     * 
     * @param visitor the visitor instance which performs the visiting operation
     * @return the result of the visiting operation
     */
    public Object visitWith(final ElementVisitor visitor) {
        return visitor.visit(this);
    }

    public void setValue(final Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public DocumentNode getParent() {
        return parent;
    }

    /**
     * @return The top-most parent of this node
     */
    public DocumentNode getTopAncestor() {

        DocumentNode n = this;

        while (n != null && n.getParent() != null) {
            n = n.getParent();
        }
        return n;
    }

    public boolean isComplex() {
        return false;
    }

    /**
     * @param other a node assumed to be an ancestor of this node
     * @return <code>true</code> iff <code>other</code> lies on the ancestral path to the root, <code>false</code> otherwise
     */
    public boolean isDescendantOf(final DocumentNode other) {
        // Starts at the parent, so a node is never its own descendant; a null other never matches
        // and gives false.
        DocumentNode n = parent;
        while (n != null) {
            if (n == other) {
                return true;
            }
            else {
                n = n.parent;
            }
        }
        return false;
    }

    /**
     * @return the number of children of this node
     */
    public int getChildCount() {
        return getChildren().size();
    }

    public DocumentNode getChild(final String label) {
        return null;
    }

    public Collection getSiblings() {
        final Collection siblings = new ArrayList<>();
        for (DocumentNode bn : (List<DocumentNode>) parent.getChildren()) {
            if (!(bn instanceof DocumentNode)) continue;
            final DocumentNode pn = (DocumentNode) bn;
            // Excluded by identity, so an equal-valued node under the same parent is still listed.
            if (pn != this) {
                siblings.add(pn);
            }
        }
        return siblings;
    }

    /**
     * Returns whether this node is hidden in any GUI representation.
     *
     * @return whether this node is hidden in any GUI representation
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @return whether this node is marked somehow
     */
    public boolean isMarked() {
        return marked;
    }

    public void setMarked(final boolean marked) {
        this.marked = marked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the document to which this node belongs
     */
    public RootDocument getRoot() {
        return root;
    }

    public Object getRootBegin() {
        if (root != null) {
            return root.getIdNode();
        }
        else {
            return null;
        }
    }

    public Object getRootEnd() {
        if (root != null) {
            return root.getIdRaw();
        }
        else {
            return null;
        }
    }

    public Object resolveWith(final ElementVisitor resolver) {
        if (root != null) {
            return root.getIdValue(resolver);
        }
        else {
            return null;
        }
    }

    //
    // Path and Referencing
    //

    /**
     * @return the complete path to this node, document root excluded
     */
    public String getPath() {
        // Walks up until the first RootDocument ancestor, whose name is left out. Example: c under b
        // under a under a document gives "a.b.c". A node with no document above it gets every
        // ancestor's name.
        final StringBuilder stb = new StringBuilder(name);
        DocumentNode n = parent;
        while (n != null && !(n instanceof RootDocument)) {
            stb.insert(0, '.');
            stb.insert(0, n.name);
            n = n.parent;
        }
        return stb.toString();
    }

    /**
     * @return the complete path to this node, document root excluded, as a path of names
     */
    public List getPathNames() {
        // Same walk as getPath; the list is ordered from the top ancestor down to this node's
        // name.
        final ArrayList l = new ArrayList<>();
        l.add(name);
        DocumentNode n = parent;
        while (n != null && !(n instanceof RootDocument)) {
            l.add(0, n.name);
            n = n.parent;
        }
        return l;
    }

    /**
     * @return the complete path to this node, document root excluded, as a path of nodes
     */
    public List getPathNodes() {
        // Same walk as getPath, giving nodes instead of names, with this node last.
        final ArrayList l = new ArrayList<>();
        l.add(this);
        DocumentNode n = parent;
        while (n != null && !(n instanceof RootDocument)) {
            l.add(0, n);
            n = n.parent;
        }
        return l;
    }

    public boolean isDocumentChild() {
        // Decided by the parent's FieldType, not by the parent's class.
        return (parent != null && parent.getType() == FieldType.DOCUMENT);
    }

    /**
     * @return true if the complete path is equal to the value of the root id node, false otherwise.
     */
    public boolean isRootPath() {
        final String path = getPath();
        // An unattached node is never a root path. The comparison is against the document's id
        // key, as a whole dotted string.
        if (getRoot() == null) return false;
        return path.equals(getRoot().getIdKey());
    }

    public boolean isArrayItem() {
        return (parent != null && parent.getType() == FieldType.ARRAY);
    }

    public DocumentObject getSchema() {
        return schema;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(final SyncType syncType) {
        this.syncType = syncType;
    }

    public NodeListener getListener() {
        return listener;
    }

    public void setListener(final NodeListener listener) {
        this.listener = listener;
    }

    public void assignSyncType(final SyncType syncType) {
        this.syncType = syncType;
    }

    public DocumentNode getOwner() {
        return owner;
    }

    public void setOwner(final DocumentNode owner) {
        this.owner = owner;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    //
    // Resolving
    //

    /**
     * Resolves the child of this node by matching from the beginning of the list. Assumes (but does not force) the names of the
     * paths to match, while types <b>must</b> match. The matching stops as soon as either the last element of <code>path</code> is
     * matched, or a mismatch occurs, in which case <code>null</code> is returned.
     *
     * @param path     the path for resolving
     * @param beginPos a position in the path-list to begin searching from
     * @return the last matching child
     * @see #resolveRange(List, int, int) for more information
     */
    public DocumentNode resolveFromIndex(final List path, final int beginPos) {
        return resolveRange(path, beginPos, path.size());
    }

    /**
     * Resolves the child of this node by matching from within the given positions of the list. Similar to
     * {@link #resolveFromIndex(List, int)}. Places an upper bound on the iteration.
     *
     * @param path     the path for resolving
     * @param beginPos a position in the path-list to begin searching from
     * @param endPos   a position in the path-list where to stop searching- at the latest
     * @return the last matching child
     * @see #resolveFromIndex(List, int) for more information
     */
    public DocumentNode resolveRange(final List path, final int beginPos, int endPos) {
        // A null path resolves to this node itself.
        if (path == null) return this;
        DocumentNode runningNode = this;
        // endPos is clamped to the path size, so a larger value is harmless. beginPos is not
        // clamped and must be non-negative. If beginPos is not below endPos, this node is
        // returned.
        endPos = Math.min(path.size(), endPos);
        for (int i = beginPos; i < endPos; i++) {
            final DocumentNode n = (DocumentNode) path.get(i);
            // Arrays look their children up through getChild, objects through findField. Any other
            // node ends the walk with null.
            if (runningNode instanceof DocumentArray) {
                runningNode = runningNode.getChild(n.name);
            }
            else if (runningNode instanceof DocumentObject) {
                runningNode = ((DocumentObject) runningNode).findField(n.name);
            }
            else {
                runningNode = null;
            }
            // The name alone is not enough: each resolved step must also have the same FieldType
            // as the path node, or the whole result is null.
            if (runningNode == null || runningNode.getType() != n.type) {
                return null;
            }
        }
        return runningNode;
    }

    /**
     * Resolves the child of this node by matching the names of the path from the beginning of the list. Segments equal to
     * {@link #SKIPPED_SEGMENT} are skipped. If a segment cannot be resolved, <code>null</code> is returned. If the path is empty, this
     * method returns <code>this</code>.
     *
     * @param path the path for resolving
     * @return the last matching child
     * @see #resolveRange(List, int, int) for more information
     */
    public DocumentNode resolvePath(final List path) {
        // Each segment must be a String; the cast throws otherwise.
        if (path.isEmpty()) return this;
        DocumentNode runningNode = this;
        for (int i = 0; i < path.size(); i++) {
            final Object segment = path.get(i);
            // Segments equal to SKIPPED_SEGMENT are skipped without moving. A path made only of such segments
            // returns this node.
            if (((String) segment).equals(SKIPPED_SEGMENT)) continue;
            if (runningNode instanceof DocumentArray) {
                runningNode = runningNode.getChild((String) segment);
            }
            else if (runningNode instanceof DocumentObject) {
                runningNode = ((DocumentObject) runningNode).findField((String) segment);
            }
            else {
                runningNode = null;
            }
            if (runningNode == null) {
                return null;
            }
        }
        return runningNode;
    }

    /**
     * Resolves a node by a dot-separated path.
     * 
     * @param path a string containing a dot-separated path of field names. All intermediate children have to be platform objects.
     * @return the node according to <code>path</code> and <code>this</code> traversal point
     */
    public DocumentNode resolveDotted(final String path) {
        if (path == null) return null;
        // The dot is escaped because split takes a regular expression. String.split drops trailing
        // empty parts, so "a.b." resolves like "a.b".
        return resolvePath(Arrays.asList(path.split("\\.")));
    }

    /**
     * Returns the typed value of a dot-separated field path.
     * 
     * @param path a string containing a dot-separated path of field names. All intermediate children have to be platform objects.
     * @return the node's value according to <code>path</code> and <code>this</code> traversal point
     */
    public Object valueAt(final String path) {
        if (path == null) return null;
        final DocumentNode n = resolvePath(Arrays.asList(path.split("\\.")));
        // Null here means the path did not resolve. A resolved node whose value is null also gives
        // null, so the two cases cannot be told apart.
        if (n == null) return null;
        return n.getValue();
    }

    /**
     * @return the parent of this node which is considered as the anchor point for a sync operation
     */
    public DocumentNode getSyncAnchor() {
        // Only the four side-specific one-side types have an anchor; every other type, or none,
        // gives null.
        if (syncType != null && SyncType.ONE_SIDE_ONLY.contains(syncType)) {
            DocumentNode n = this;
            // Climbs while the parent carries the same sync type, so the anchor is the top of the
            // unbroken run. Example: parent and grandparent share this type, great-grandparent is
            // IDENTICAL; the grandparent is returned.
            while (n.parent != null && syncType.equals(n.parent.syncType)) {
                n = n.parent;
            }
            return n;
        }
        else {
            return null;
        }
    }

    /**
     * Tests for value equality.
     * 
     * For some value types this has special definitions:
     * <ul>
     * <li>Patterns match iff their flags and regular string representation match</li>
     * <li>Byte arrays match iff their contents match</li>
     * </ul>
     *
     * @param other the other node to test
     * @return if the values of this node and <code>other</code> are value-equal or not
     */
    public boolean hasEqualValue(final DocumentNode other) {
        if (other == null) return false;
        // Pattern does not override equals, so two patterns compiled from the same source would
        // otherwise differ; flags and source text are compared instead.
        if (value instanceof Pattern) {
            if (other.value instanceof Pattern) {
                final Pattern myPattern = (Pattern) value;
                final Pattern otherPattern = (Pattern) other.value;
                return (myPattern.flags() == otherPattern.flags() && Objects.equals(myPattern.pattern(), otherPattern.pattern()));
            }
            return false;
        }
        else if (value instanceof byte[]) {
            if (other.value instanceof byte[]) {
                // Arrays inherit identity equals, so their contents are compared instead.
                return Arrays.equals((byte[]) value, (byte[]) other.value);
            }
            return false;
        }
        return Objects.equals(value, other.value);
    }

    public boolean isEmpty() {
        // Only null, an empty String, a zero-length Object array and an empty Collection count as
        // empty. Primitive arrays such as byte[] are not Object[] and are never empty here.
        if (value == null) return true;
        if (value instanceof String) return ((String) value).isEmpty();
        if (value instanceof Object[]) return ((Object[]) value).length == 0;
        if (value instanceof Collection) return ((Collection) value).isEmpty();
        return false;
    }

    public final boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public String toString() {
        // Gives the text "null" rather than a null reference.
        if (value == null) return "null";
        return value.toString();
    }

    public List getChildren() {
        return Lists.newArrayList();
    }

    public List getDescendants() {
        return Lists.newArrayList(new NodeTraverser(this).preOrderTraversal(this));
    }

    public List getLeaves() {
        final List leaveList = new ArrayList<>();
        // Leaf status comes from the type, not the child count: an empty object or array adds
        // nothing, and a leaf-typed node is always listed.
        if (!isLeafType()) {
            for (DocumentNode child : (List<DocumentNode>) getChildren()) {
                leaveList.addAll(child.getLeaves());
            }
        }
        else {
            leaveList.add(this);
        }
        return leaveList;
    }

    public boolean isRoot() {
        // True only when this very node is the document it belongs to.
        return getRoot() == this;
    }

    public boolean isLeafType() {
        // Only DOCUMENT, ARRAY and OBJECT count as containers. getType must be non-null here.
        return !getType().equals(FieldType.DOCUMENT) && !getType().equals(FieldType.ARRAY) && !getType().equals(FieldType.OBJECT);
    }

    private String toText(final boolean matchCase) {
        final TextSerializer ts = new TextSerializer();
        String text = ts.serialize(this);
        if (!matchCase) {
            // Locale.ROOT keeps lower-casing independent of the default locale, whose rules can
            // change letters such as the dotted and dotless i.
            text = text.toLowerCase(Locale.ROOT);
        }
        return text;
    }

    public Object applyMatch(final String searchKey, final boolean matchCase, final StringMatcher matcher) {
        String key = searchKey;
        // The key is lowered the same way as the node text, so both sides compare alike when case
        // is ignored.
        if (!matchCase) {
            key = key.toLowerCase(Locale.ROOT);
        }
        return matcher.apply(key, toText(matchCase));
    }

    public boolean containsText(final String text, final boolean matchCase) {
        try {
            // Any exception from serializing or matching counts as no match.
            return (boolean) applyMatch(text, matchCase, (key, nodeText) -> nodeText.contains(key));
        }
        catch (final Exception e) {
            return false;
        }
    }

    public List findMatches(final String text, final boolean matchCase) {
        final ArrayList results = new ArrayList<>();
        // Blank text returns an empty list before the node is serialized.
        if (StringUtils.isBlank(text)) return results;
        try {
            return (List) applyMatch(text, matchCase, (key, nodeText) -> LiteralUtils.findOccurrences(nodeText, key));
        }
        catch (final Exception e) {
            return results;
        }
    }

    public List findMatchPositions(final String text, final boolean matchCase) {
        final List results = new ArrayList<>();
        if (StringUtils.isBlank(text)) return results;
        Pattern searchPattern;
        if (matchCase) {
            // text is a regular expression, not a literal. Pattern.compile runs outside the try,
            // so an invalid expression reaches the caller.
            searchPattern = Pattern.compile(text, Pattern.CANON_EQ);
        }
        else {
            // Case is ignored through the flag rather than by lower-casing, so the offsets point
            // into the text exactly as serialized.
            searchPattern = Pattern.compile(text, Pattern.CANON_EQ | Pattern.CASE_INSENSITIVE);
        }
        final TextSerializer ts = new TextSerializer();
        try {
            final Matcher m = searchPattern.matcher(ts.serialize(this));
            while (m.find()) {
                // Start inclusive, end exclusive. Example: "ab" in "xxab" gives (2, 4).
                results.add(new Pair(m.start(), m.end()));
            }
        }
        catch (final Exception e) {
            // Positions found before the exception are still returned.
            return results;
        }
        return results;
    }

    public DocumentNode shallowCopy() {
        // Copies only name, type and value, and the value is shared, not cloned. Parent, document,
        // attachments, flags, schema, sync state, listener and owner keep their defaults.
        final DocumentNode shallowCopy = new DocumentNode(name, type);
        shallowCopy.value = this.value;
        return shallowCopy;
    }

    public static void registerConverters(final XStream xStream) {
        xStream.alias("t3.utils.document.h", DocumentNode.class);
        try {
            // getDeclaredField throws if a field is renamed, so a stale name shows up as a logged
            // error instead of a silently dead alias.
            xStream.aliasField("bgh", DocumentNode.class, DocumentNode.class.getDeclaredField("SKIPPED_SEGMENT").getName());
            xStream.aliasField("bgi", DocumentNode.class, DocumentNode.class.getDeclaredField("attachments").getName());
            xStream.aliasField("bgj", DocumentNode.class, DocumentNode.class.getDeclaredField("root").getName());
            xStream.aliasField("bgk", DocumentNode.class, DocumentNode.class.getDeclaredField("parent").getName());
            xStream.aliasField("bgl", DocumentNode.class, DocumentNode.class.getDeclaredField("hidden").getName());
            xStream.aliasField("wB", DocumentNode.class, DocumentNode.class.getDeclaredField("marked").getName());
            xStream.aliasField("bgm", DocumentNode.class, DocumentNode.class.getDeclaredField("description").getName());
            xStream.aliasField("bgn", DocumentNode.class, DocumentNode.class.getDeclaredField("schema").getName());
            xStream.aliasField("bgo", DocumentNode.class, DocumentNode.class.getDeclaredField("syncType").getName());
            xStream.aliasField("bgp", DocumentNode.class, DocumentNode.class.getDeclaredField("listener").getName());
            xStream.aliasField("bgq", DocumentNode.class, DocumentNode.class.getDeclaredField("locked").getName());
            xStream.aliasField("bgr", DocumentNode.class, DocumentNode.class.getDeclaredField("owner").getName());

            // Each field is registered under three alias names, so XStream reads any of them into
            // the same field.
            xStream.aliasField("bhj", DocumentNode.class, DocumentNode.class.getDeclaredField("SKIPPED_SEGMENT").getName());
            xStream.aliasField("bhk", DocumentNode.class, DocumentNode.class.getDeclaredField("attachments").getName());
            xStream.aliasField("bhl", DocumentNode.class, DocumentNode.class.getDeclaredField("root").getName());
            xStream.aliasField("bhm", DocumentNode.class, DocumentNode.class.getDeclaredField("parent").getName());
            xStream.aliasField("bhn", DocumentNode.class, DocumentNode.class.getDeclaredField("hidden").getName());
            xStream.aliasField("wQ", DocumentNode.class, DocumentNode.class.getDeclaredField("marked").getName());
            xStream.aliasField("bho", DocumentNode.class, DocumentNode.class.getDeclaredField("description").getName());
            xStream.aliasField("bhp", DocumentNode.class, DocumentNode.class.getDeclaredField("schema").getName());
            xStream.aliasField("bhq", DocumentNode.class, DocumentNode.class.getDeclaredField("syncType").getName());
            xStream.aliasField("bhr", DocumentNode.class, DocumentNode.class.getDeclaredField("listener").getName());
            xStream.aliasField("bhs", DocumentNode.class, DocumentNode.class.getDeclaredField("locked").getName());
            xStream.aliasField("bht", DocumentNode.class, DocumentNode.class.getDeclaredField("owner").getName());

            xStream.aliasField("bhL", DocumentNode.class, DocumentNode.class.getDeclaredField("SKIPPED_SEGMENT").getName());
            xStream.aliasField("bhM", DocumentNode.class, DocumentNode.class.getDeclaredField("attachments").getName());
            xStream.aliasField("bhN", DocumentNode.class, DocumentNode.class.getDeclaredField("root").getName());
            xStream.aliasField("bhO", DocumentNode.class, DocumentNode.class.getDeclaredField("parent").getName());
            xStream.aliasField("bhP", DocumentNode.class, DocumentNode.class.getDeclaredField("hidden").getName());
            xStream.aliasField("wR", DocumentNode.class, DocumentNode.class.getDeclaredField("marked").getName());
            xStream.aliasField("bhQ", DocumentNode.class, DocumentNode.class.getDeclaredField("description").getName());
            xStream.aliasField("bhR", DocumentNode.class, DocumentNode.class.getDeclaredField("schema").getName());
            xStream.aliasField("bhS", DocumentNode.class, DocumentNode.class.getDeclaredField("syncType").getName());
            xStream.aliasField("bhT", DocumentNode.class, DocumentNode.class.getDeclaredField("listener").getName());
            xStream.aliasField("bhU", DocumentNode.class, DocumentNode.class.getDeclaredField("locked").getName());
            xStream.aliasField("bhV", DocumentNode.class, DocumentNode.class.getDeclaredField("owner").getName());
        }
        catch (final NoSuchFieldException e) {
            // The error is logged and swallowed. Aliases registered before the failing field stay
            // in place; the ones after it are skipped.
            Logger.error(e, "Field not found");
        }

    }

}
