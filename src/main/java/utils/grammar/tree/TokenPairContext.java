package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Context for rule index 10, exposing the first From token and the first StringLiteral token.
 */
public class TokenPairContext extends ParserRuleContext
{
    public TerminalNode getKeyToken() {
        // Returns null when no From token is a direct child. Only index 0 is reachable
        // through this getter.
        return this.getToken(CharInput.From, 0);
    }
    public TerminalNode getValueToken() {
        // Returns null when no StringLiteral token is a direct child.
        return this.getToken(CharInput.StringLiteral, 0);
    }
    public TokenPairContext(final ParserRuleContext parent, final int invokingState) {
        super(parent, invokingState);
    }
    @Override
    public int getRuleIndex() {
        // Must equal this rule's index in the parser so that rule-name lookups resolve.
        return ShellGrammar.RULE_tokenPair;
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterTokenPairContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitTokenPairContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitTokenPairContext(this);
        }
        return visitor.visitChildren(this);
    }
}
