package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Context for rule index 60, holding ArgumentContext items and tokens of type 13 as direct
 * children.
 */
public class ListRuleContext extends ParserRuleContext
{
    public TerminalNode getOpenParen() {
        // 7 and 8 are token type numbers and must match the lexer's token types. Otherwise these
        // getters always return null. They also return null when the token is absent, for example
        // after error recovery.
        return this.getToken(7, 0);
    }
    public TerminalNode getCloseParen() {
        return this.getToken(8, 0);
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
        // Returns an empty list when no token of type 13 is a direct child.
        return this.getTokens(13);
    }
    public TerminalNode getSeparator(final int i) {
        return this.getToken(13, i);
    }
    public ListRuleContext(final ParserRuleContext parent, final int invokingState) {
        super(parent, invokingState);
    }
    @Override
    public int getRuleIndex() {
        // Must equal this rule's index in the parser, since the runtime uses it to look up the
        // rule name, for example in toStringTree.
        return 60;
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
