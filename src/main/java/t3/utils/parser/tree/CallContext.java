/*
 * Parse-tree node for a call: it exposes its NAME, LPAREN, RPAREN and STAR tokens and its
 * ArgumentListContext child, and dispatches listener and visitor callbacks to the call-specific
 * methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.SqlParser;

/**
 * Rule index 102. The STAR token and the ArgumentListContext may each be absent, so callers
 * check both for null.
 */
public class CallContext extends ParserRuleContext {
	/**
	 * Each single-token getter returns the first child of that token type or null, so a node
	 * missing a parenthesis yields null here and in getCloseParenToken.
	 */
	public TerminalNode getOpenParenToken() {
		return getToken(SqlParser.LPAREN, 0);
	}

	public TerminalNode getCloseParenToken() {
		return getToken(SqlParser.RPAREN, 0);
	}

	public TerminalNode getNameToken() {
		// Returns only the first NAME child token. Later ones need getTokens(SqlParser.NAME).
		return getToken(SqlParser.NAME, 0);
	}

	public TerminalNode getStarToken() {
		return getToken(SqlParser.STAR, 0);
	}

	public ArgumentListContext getArgumentListContext() {
		return getRuleContext(ArgumentListContext.class, 0);
	}

	public CallContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_call;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterCallContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitCallContext(this);
		}
	}

	/**
	 * A ParseVisitor gets visitCallContext and must descend into the argument list itself; any
	 * other visitor falls back to visitChildren, which walks the tokens and the
	 * ArgumentListContext.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitCallContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
