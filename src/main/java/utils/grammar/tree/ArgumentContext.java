/*
 * Rule node built from its parent and invoking state; getExpression returns its first
 * ExpressionNode child, or null when there is none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ArgumentContext extends RuleNode {

    public ArgumentContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public ExpressionNode getExpression() {
        return getRuleContext(ExpressionNode.class, 0);
    }
}
