/*
 * Labeled ExpressionNode alternative whose one typed getter returns its ValueContext child.
 * Walking or visiting it calls the SingleChild hooks of RuleListener or RuleVisitor.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class SingleChildContext extends ExpressionNode
{
    // Labeled alternative: takes over the state of the generic context
    public SingleChildContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }
    /**
     * Returns the first ValueContext child, or null if none is attached. The class-based lookup
     * skips children of other types.
     */
    public ValueContext getValue() {
        return this.getRuleContext(ValueContext.class, 0);
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterSingleChildContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitSingleChildContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitSingleChildContext(this);
        }
        return visitor.visitChildren(this);
    }
}
