/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class CastContext extends ExpressionNode {

    public CastContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
