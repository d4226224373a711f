package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class AssignmentContext extends ParserRuleContext {
	public TerminalNode getEqualsToken() {
		// Returns null if there is no type-33 token child, for example in a partially recovered
		// parse.
		return getToken(33, 0);
	}

	/**
	 * Both this ColumnContext accessor and the type-3 token accessor exist, and either may return
	 * null. Callers test each before use.
	 */
	public ColumnContext getColumnContext() {
		return getRuleContext(ColumnContext.class, 0);
	}

	/**
	 * Returns the first ValueExpressionContext child, not an ExpressionContext.
	 */
	public ValueExpressionContext getExpressionContext() {
		return getRuleContext(ValueExpressionContext.class, 0);
	}

	public TerminalNode getIdentifierToken() {
		return getToken(3, 0);
	}

	public AssignmentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 6;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterAssignmentContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitAssignmentContext(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitAssignmentContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
