/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class ShiftContext extends ExpressionNode {

    public ShiftContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
