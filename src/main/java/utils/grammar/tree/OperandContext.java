/*
 * Parse-tree node for the operand rule. It gives typed access to its first QualifiedContext child
 * and dispatches to the operand hooks when walked by a RuleListener or visited by a RuleVisitor.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class OperandContext extends ParserRuleContext
{
    /**
     * Returns the first QualifiedContext child, or null, for example when error recovery left the
     * operand without one. Any further QualifiedContext children are not reachable through this
     * getter.
     */
    public QualifiedContext getOperandRule() {
        return this.getRuleContext(QualifiedContext.class, 0);
    }
    public OperandContext(final ParserRuleContext parent, final int invokingState) {
        super(parent, invokingState);
    }
    @Override
    public int getRuleIndex() {
        return ShellGrammar.RULE_operand;
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterOperandContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitOperandContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitOperandContext(this);
        }
        return visitor.visitChildren(this);
    }
}
