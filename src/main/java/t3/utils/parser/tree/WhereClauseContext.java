/*
 * Parse-tree node for a WHERE clause that hands out its WHERE token and ConditionContext and
 * dispatches walks to the whereClause methods of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.SqlParser;

/**
 * Rule index 30. The node wraps a WHERE token and one ConditionContext.
 */
public class WhereClauseContext extends ParserRuleContext {
	public TerminalNode getWhereToken() {
		return getToken(SqlParser.WHERE, 0);
	}

	/**
	 * Returns null if the condition is absent; under ParseTreeWalker the condition's enter and
	 * exit callbacks fall between this node's, because the condition is one of its children.
	 */
	public ConditionContext getConditionContext() {
		return getRuleContext(ConditionContext.class, 0);
	}

	public WhereClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// The rule index lets toStringTree label this node with the parser's rule name.
		return SqlParser.RULE_whereClause;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterWhereClauseContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitWhereClauseContext(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitWhereClauseContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
