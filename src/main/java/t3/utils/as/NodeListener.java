package t3.utils.as;

/**
 * Observer attached to a document node.
 */
public interface NodeListener {
}
