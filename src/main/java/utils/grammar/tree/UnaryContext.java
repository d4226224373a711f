/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class UnaryContext extends ExpressionNode {

    public UnaryContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
