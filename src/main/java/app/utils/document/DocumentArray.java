/*
 * Keeps its children in the list stored as the node's value, in insertion order, and rebuilds a
 * name-ordered copy in sortedChildren on each getSortedChildren call. addChild and replaceChild
 * run adopt before changing the list, so the incoming node points at this node as parent and
 * carries this node's root. Name lookups return the first match, while replace and remove find a
 * child by identity through indexOf. adopt and typedDescendants are shared with DocumentObject.
 */
package app.utils.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A node holding an ordered list of children: an array field (children named "0", "1", ...) or,
 * through RootDocument, a whole document.
 */
public class DocumentArray extends DocumentNode implements NestedFieldContainer {

    /**
     * Snapshot array that goes stale as the list changes; only updateSortedChildren rebuilds it.
     */
    protected DocumentNode[] sortedChildren = new DocumentNode[0];

    /**
     * Compares names as strings, so array children "10" sort before "2".
     */
    protected static final Comparator<DocumentNode> childComparator = Comparator.comparing(DocumentNode::getName);

    public DocumentArray(final String key) {
        super(key, FieldType.ARRAY, new ArrayList<DocumentNode>());
    }

    @Override
    public List<DocumentNode> getChildren() {
        return (List<DocumentNode>) value;
    }

    @Override
    public DocumentNode getChild(final String label) {
        // Returns null when no child has the label; with duplicate names the earliest one wins.
        return getChildren().stream().filter(c -> c.name.equals(label)).findFirst().orElse(null);
    }

    public void addChild(final DocumentNode child) {
        adopt(this, child);
        getChildren().add(child);
    }

    public boolean replaceChild(final DocumentNode child, final DocumentNode replacement) {
        // Matches by identity, so an equal but distinct node gives -1 and false.
        final int index = indexOf(child);
        if (index < 0) {
            return false;
        }
        adopt(this, replacement);
        getChildren().set(index, replacement);
        return true;
    }

    public boolean removeChild(final DocumentNode child) {
        final int index = indexOf(child);
        if (index < 0) {
            return false;
        }
        // The removed node keeps its parent and root links.
        getChildren().remove(index);
        return true;
    }

    public boolean removeChildByName(final String name) {
        // Removes every child with that name and returns true if at least one went.
        return getChildren().removeIf(c -> c.name.equals(name));
    }

    /** the children ordered by name */
    public List<DocumentNode> getSortedChildren() {
        updateSortedChildren();
        return Arrays.asList(sortedChildren);
    }

    protected void updateSortedChildren() {
        // Sorts a copy, so the order of getChildren is left as inserted.
        sortedChildren = getChildren().toArray(new DocumentNode[0]);
        Arrays.sort(sortedChildren, childComparator);
    }

    @Override
    public List findFieldsOfType(final FieldType type) {
        return typedDescendants(this, type);
    }

    private int indexOf(final DocumentNode child) {
        final List<DocumentNode> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /** Links child below parent and gives its whole subtree the parent's document. */
    static void adopt(final DocumentNode parent, final DocumentNode child) {
        child.setParent(parent);
        // Runs after setParent so the whole subtree, as getDescendants lists it, takes the new
        // document's root.
        for (final DocumentNode n : (List<DocumentNode>) child.getDescendants()) {
            n.root = parent.root;
        }
    }

    static List typedDescendants(final DocumentNode node, final FieldType type) {
        final List<DocumentNode> descendants = node.getDescendants();
        // getDescendants includes the node itself, which is filtered out so only nested fields are
        // returned.
        return descendants.stream().filter(n -> n != node && n.getType() == type).collect(Collectors.toList());
    }
}
