/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class BinaryContext extends ExpressionNode {

    public BinaryContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
