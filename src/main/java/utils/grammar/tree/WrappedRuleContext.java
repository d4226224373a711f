/*
 * Labeled ExpressionNode alternative that holds a MapContext child, with listener and visitor
 * dispatch routed to the WrappedRule hooks.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class WrappedRuleContext extends ExpressionNode
{
    // Labeled alternative: takes over the state of the generic context
    public WrappedRuleContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
    /**
     * The lookup is by class at index 0, so it returns the first MapContext child or null. It
     * never returns an ExpressionNode child.
     */
    public MapContext getInnerRule() {
        return this.getRuleContext(MapContext.class, 0);
    }

    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterWrappedRuleContext(this);
        }
    }

    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitWrappedRuleContext(this);
        }
    }

    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        // When the visitor is not a RuleVisitor, visitChildren visits the MapContext and any other
        // children instead.
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitWrappedRuleContext(this);
        }
        return visitor.visitChildren(this);
    }
}
