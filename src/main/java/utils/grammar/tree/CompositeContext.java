/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class CompositeContext extends ExpressionNode {

    public CompositeContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
