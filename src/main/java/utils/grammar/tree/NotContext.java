/*
 * ExpressionNode alternative; its constructor copies the given node's parent, tokens and children.
 */
package utils.grammar.tree;

public class NotContext extends ExpressionNode {

    public NotContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
