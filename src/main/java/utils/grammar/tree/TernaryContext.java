/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class TernaryContext extends ExpressionNode {

    public TernaryContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
