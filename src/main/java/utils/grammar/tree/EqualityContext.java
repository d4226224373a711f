/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class EqualityContext extends ExpressionNode {

    public EqualityContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
