/*
 * Rule node whose getters return its first ExpressionContext or TerminatorContext child, or null;
 * they match because ShellParser rebuilds children as this package's classes.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class QualifiedContext extends RuleNode {

    public QualifiedContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public ExpressionContext getExpression() {
        return getRuleContext(ExpressionContext.class, 0);
    }

    public TerminatorContext getTerminator() {
        return getRuleContext(TerminatorContext.class, 0);
    }
}
