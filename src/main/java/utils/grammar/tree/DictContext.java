/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class DictContext extends ExpressionNode {

    public DictContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
