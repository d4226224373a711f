/*
 * Expression node that takes over a generic ExpressionNode's place through copyFrom, adding
 * nothing.
 */
package utils.grammar.tree;

public class AnnotatedContext extends ExpressionNode {

    public AnnotatedContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
