/*
 * ExpressionNode alternative, filled by copyFrom from the node ShellParser.create builds first.
 */
package utils.grammar.tree;

public class RelationalContext extends ExpressionNode {

    public RelationalContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
