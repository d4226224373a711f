package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.SqlParser;

public class AssignmentContext extends ParserRuleContext {
	public TerminalNode getEqualsToken() {
		// Returns null if there is no EQUAL token child, for example in a partially recovered
		// parse.
		return getToken(SqlParser.EQUAL, 0);
	}

	/**
	 * Both this ColumnContext accessor and the VARIABLE token accessor exist, and either may return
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
		return getToken(SqlParser.VARIABLE, 0);
	}

	public AssignmentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_assignment;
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
