/*
 * Rule node built from its parent and invoking state; getTerminator returns its first
 * TerminatorContext child, or null when there is none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class InnerExpressionContext extends RuleNode {

    public InnerExpressionContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public TerminatorContext getTerminator() {
        return getRuleContext(TerminatorContext.class, 0);
    }
}
