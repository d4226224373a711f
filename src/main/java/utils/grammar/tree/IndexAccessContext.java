/*
 * Index expression made through copyFrom: getObject returns the first ExpressionNode child and
 * getIndex the first ExpressionListContext, each null if missing.
 */
package utils.grammar.tree;

public class IndexAccessContext extends ExpressionNode {

    public IndexAccessContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }

    public ExpressionNode getObject() {
        return getRuleContext(ExpressionNode.class, 0);
    }

    public ExpressionListContext getIndex() {
        return getRuleContext(ExpressionListContext.class, 0);
    }
}
