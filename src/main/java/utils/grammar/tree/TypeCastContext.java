/*
 * ExpressionNode alternative; its constructor copies the given node's parent, tokens and children.
 */
package utils.grammar.tree;

public class TypeCastContext extends ExpressionNode {

    public TypeCastContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
