/*
 * Builds a new expression node of this type by copying an existing node's parse state through
 * ANTLR's copyFrom.
 */
package utils.grammar.tree;

public class WrappedExpressionContext extends ExpressionNode {

    public WrappedExpressionContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
