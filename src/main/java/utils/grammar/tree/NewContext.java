/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class NewContext extends ExpressionNode {

    public NewContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
