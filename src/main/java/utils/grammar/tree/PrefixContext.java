/*
 * ExpressionNode alternative; its constructor copies the given node's parent, tokens and children.
 */
package utils.grammar.tree;

public class PrefixContext extends ExpressionNode {

    public PrefixContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
