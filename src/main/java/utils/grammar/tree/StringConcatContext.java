/*
 * ExpressionNode alternative, filled by copyFrom from the node ShellParser.create builds first.
 */
package utils.grammar.tree;

public class StringConcatContext extends ExpressionNode {

    public StringConcatContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
}
