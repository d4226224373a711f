/*
 * ExpressionNode alternative; copyFrom takes the wrapped node's parent, tokens and children.
 */
package utils.grammar.tree;

public class ParenContext extends ExpressionNode {

    public ParenContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
