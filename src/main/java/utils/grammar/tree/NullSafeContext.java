/*
 * ExpressionNode alternative, filled by copyFrom from the node ShellParser.create builds first.
 */
package utils.grammar.tree;

public class NullSafeContext extends ExpressionNode {

    public NullSafeContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
