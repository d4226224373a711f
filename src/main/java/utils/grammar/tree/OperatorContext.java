package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Labeled alternative of ExpressionNode with nested ExpressionNode operands and one operator
 * token.
 */
public class OperatorContext extends ExpressionNode
{
    // Labeled alternative: takes over the state of the generic context
    public OperatorContext(ExpressionNode ctx) {
        // Takes over the parent link, invoking state and token range of the generic context.
        copyFrom(ctx);
    }
    public List<ExpressionNode> getOperands() {
        // Operands come in source order, so with two operands index 0 is the leftmost. The list is
        // empty, never null, if none were built.
        return this.getRuleContexts(ExpressionNode.class);
    }
    public ExpressionNode getOperand(final int i) {
        // Returns null when i is past the last operand.
        return this.getRuleContext(ExpressionNode.class, i);
    }
    public TerminalNode getAddToken() {
        // Each operator getter returns null unless that token type is a direct child. Callers tell
        // the operator apart by which getter is non-null.
        return this.getToken(CharInput.Plus, 0);
    }
    public TerminalNode getSubToken() {
        return this.getToken(CharInput.Minus, 0);
    }
    public TerminalNode getMulToken() {
        return this.getToken(CharInput.Multiply, 0);
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterOperatorContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitOperatorContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            // The cast is unchecked. The result type follows the RuleVisitor's declaration.
            return ((RuleVisitor<T>)visitor).visitOperatorContext(this);
        }
        return visitor.visitChildren(this);
    }
}
