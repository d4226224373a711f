/*
 * Expression node that takes a generic ExpressionNode's place through copyFrom; getItems lists
 * every ExpressionNode child in order, empty if none.
 */
package utils.grammar.tree;

import java.util.List;

public class AdditiveExpressionContext extends ExpressionNode {

    public AdditiveExpressionContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }

    public List<ExpressionNode> getItems() {
        return getRuleContexts(ExpressionNode.class);
    }
}
