/*
 * ExpressionNode alternative, filled by copyFrom from the node ShellParser.create builds first.
 */
package utils.grammar.tree;

public class ThisContext extends ExpressionNode {

    public ThisContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
