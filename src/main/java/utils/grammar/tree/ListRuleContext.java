package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Context for rule index 60, holding ArgumentContext items and Comma tokens as direct
 * children.
 */
public class ListRuleContext extends ParserRuleContext
{
    public TerminalNode getOpenParen() {
        // These getters return null when the token is absent, for example after error recovery.
        return this.getToken(CharInput.OpenParen, 0);
    }
    public TerminalNode getCloseParen() {
        return this.getToken(CharInput.CloseParen, 0);
    }
    public List<ArgumentContext> getItemContexts() {
        // Returns an empty list, never null, when there are no items.
        return this.getRuleContexts(ArgumentContext.class);
    }
    public ArgumentContext getItem(final int i) {
        // Returns null instead of throwing when i is past the last item.
        return this.getRuleContext(ArgumentContext.class, i);
    }
    public List<TerminalNode> getSeparatorTokens() {
        // Returns an empty list when no Comma token is a direct child.
        return this.getTokens(CharInput.Comma);
    }
    public TerminalNode getSeparator(final int i) {
        return this.getToken(CharInput.Comma, i);
    }
    public ListRuleContext(final ParserRuleContext parent, final int invokingState) {
        super(parent, invokingState);
    }
    @Override
    public int getRuleIndex() {
        // Must equal this rule's index in the parser, since the runtime uses it to look up the
        // rule name, for example in toStringTree.
        return ShellGrammar.RULE_listRule;
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterListRuleContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitListRuleContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitListRuleContext(this);
        }
        return visitor.visitChildren(this);
    }
}
