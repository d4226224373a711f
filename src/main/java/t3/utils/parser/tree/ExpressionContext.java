package t3.utils.parser.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.SqlParser;

/**
 * Parse-tree node for rule index 33. Every accessor searches only the direct children, so a node
 * of the same kind nested deeper is never returned from here.
 */
public class ExpressionContext extends ParserRuleContext {
	public TerminalNode getSemicolonToken() {
		// Returns null when no SEMI child token is present, so callers must check before
		// use. A partially recovered parse can leave any of these single accessors null.
		return getToken(SqlParser.SEMI, 0);
	}

	public PrimaryContext getPrimaryContext() {
		return getRuleContext(PrimaryContext.class, 0);
	}

	public SelectContext getSelectContext() {
		return getRuleContext(SelectContext.class, 0);
	}

	public FromContext getFromContext() {
		return getRuleContext(FromContext.class, 0);
	}

	public WhereContext getWhereContext() {
		return getRuleContext(WhereContext.class, 0);
	}

	public TerminalNode getOrderToken() {
		return getToken(SqlParser.ORDER, 0);
	}

	public TerminalNode getByToken() {
		return getToken(SqlParser.BY, 0);
	}

	public TerminalNode getLimitToken() {
		return getToken(SqlParser.LIMIT, 0);
	}

	/**
	 * Returns an empty list rather than null when there are no LPAREN tokens. The indexed form
	 * below returns null past the end instead of throwing.
	 */
	public List getOpenParenTokens() {
		return getTokens(SqlParser.LPAREN);
	}

	public TerminalNode getOpenParenToken(int index) {
		return getToken(SqlParser.LPAREN, index);
	}

	public List getItemContexts() {
		return getRuleContexts(ItemContext.class);
	}

	public ItemContext getItemContext(int index) {
		return getRuleContext(ItemContext.class, index);
	}

	public List getCloseParenTokens() {
		return getTokens(SqlParser.RPAREN);
	}

	public TerminalNode getCloseParenToken(int index) {
		return getToken(SqlParser.RPAREN, index);
	}

	public List getCommaTokens() {
		return getTokens(SqlParser.COMMA);
	}

	public TerminalNode getCommaToken(int index) {
		return getToken(SqlParser.COMMA, index);
	}

	public ExpressionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Must equal this rule's index in the parser's rule table, because rule-name lookups and
		// toStringTree depend on it.
		return SqlParser.RULE_expression;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterExpressionContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitExpressionContext(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitExpressionContext(this);
		} else {
			// A visitor that is not a ParseVisitor still descends into the children instead of
			// stopping at this node.
			return visitor.visitChildren(this);
		}
	}
}
