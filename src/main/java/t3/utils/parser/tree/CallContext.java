package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Rule index 102. The type-171 token and the ArgumentListContext may each be absent, so callers
 * check both for null.
 */
public class CallContext extends ParserRuleContext {
	public TerminalNode getOpenParenToken() {
		return getToken(4, 0);
	}

	public TerminalNode getCloseParenToken() {
		return getToken(5, 0);
	}

	public TerminalNode getNameToken() {
		// Returns only the first type-167 child token. Later ones need getTokens(167).
		return getToken(167, 0);
	}

	public TerminalNode getStarToken() {
		return getToken(171, 0);
	}

	public ArgumentListContext getArgumentListContext() {
		// Returns null when there is no ArgumentListContext child. Callers must handle that
		// separately from a list that holds no arguments.
		return getRuleContext(ArgumentListContext.class, 0);
	}

	public CallContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 102;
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

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitCallContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
