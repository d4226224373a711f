/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class BooleanOpContext extends ExpressionNode {

    public BooleanOpContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
