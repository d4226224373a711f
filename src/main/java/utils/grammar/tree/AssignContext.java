/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class AssignContext extends ExpressionNode {

    public AssignContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
