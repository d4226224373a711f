/*
 * ExpressionNode alternative; its constructor copies the given node's parent, tokens and children.
 */
package utils.grammar.tree;

public class SuperContext extends ExpressionNode {

    public SuperContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
