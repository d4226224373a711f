/*
 * Call expression made through copyFrom; getCallee and getArguments return its first
 * ExpressionNode and first ListRuleContext child, each null if missing.
 */
package utils.grammar.tree;

public class CallContext extends ExpressionNode {

    public CallContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }

    public ExpressionNode getCallee() {
        return getRuleContext(ExpressionNode.class, 0);
    }

    public ListRuleContext getArguments() {
        return getRuleContext(ListRuleContext.class, 0);
    }
}
