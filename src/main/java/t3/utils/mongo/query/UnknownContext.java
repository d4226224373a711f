/*
 * CompletionNode with an empty name that always reports itself invalid and prints as <unknown>.
 */
package t3.utils.mongo.query;

public class UnknownContext extends CompletionNode {

    public UnknownContext(int position, CompletionNode parent) {
        super("", position, parent);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String toString() {
        return "<unknown>";
    }
}
