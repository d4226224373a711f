/*
 * Rule node whose getItems lists every ExpressionNode child in order, empty when there are none.
 */
package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;

public class ExpressionListContext extends RuleNode {

    public ExpressionListContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public List<ExpressionNode> getItems() {
        return getRuleContexts(ExpressionNode.class);
    }

    /**
     * Counts only ExpressionNode children, from zero; with two such children, get(1) is the second
     * and get(2) returns null.
     */
    public ExpressionNode get(int i) {
        return getRuleContext(ExpressionNode.class, i);
    }
}
