/*
 * Rule node built from its parent and invoking state; getExpressionList returns its first
 * ExpressionListContext child, or null when there is none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ExpressionContext extends RuleNode {

    public ExpressionContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public ExpressionListContext getExpressionList() {
        return getRuleContext(ExpressionListContext.class, 0);
    }
}
