/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class MultiplicativeContext extends ExpressionNode {

    public MultiplicativeContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
