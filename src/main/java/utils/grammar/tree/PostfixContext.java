/*
 * ExpressionNode alternative, filled by copyFrom from the node ShellParser.create builds first.
 */
package utils.grammar.tree;

public class PostfixContext extends ExpressionNode {

    public PostfixContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
