/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class AssignOpContext extends ExpressionNode {

    public AssignOpContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
