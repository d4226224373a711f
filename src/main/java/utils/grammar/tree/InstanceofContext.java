/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class InstanceofContext extends ExpressionNode {

    public InstanceofContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
