/*
 * A CompletionNode whose toString is its name; both factories create it without a parent, and
 * ofPosition gives it an empty name.
 */
package t3.utils.mongo.query;

public class NamedContext extends CompletionNode {

    public NamedContext(String name, int position, CompletionNode parent) {
        super(name, position, parent);
    }

    public static NamedContext ofPosition(int position) {
        return new NamedContext("", position, null);
    }

    public static NamedContext withName(String name, int position) {
        return new NamedContext(name, position, null);
    }

    @Override
    public String toString() {
        return getName();
    }
}
