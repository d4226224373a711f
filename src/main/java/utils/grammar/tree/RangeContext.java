/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class RangeContext extends ExpressionNode {

    public RangeContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
