/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class LiteralContext extends ExpressionNode {

    public LiteralContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
