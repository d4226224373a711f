/*
 * Member access made through copyFrom: getObject returns the first ExpressionNode child and
 * getMemberName the first IdentifierContext, each null if missing.
 */
package utils.grammar.tree;

public class MemberAccessContext extends ExpressionNode {

    public MemberAccessContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }

    public ExpressionNode getObject() {
        return getRuleContext(ExpressionNode.class, 0);
    }

    public IdentifierContext getMemberName() {
        return getRuleContext(IdentifierContext.class, 0);
    }
}
