/*
 * Parse tree node for SqlParser.RULE_joinCondition: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterJoinConditionContext,
 * exitJoinConditionContext or visitJoinConditionContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class JoinConditionContext extends SqlContext {
	public JoinConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_joinCondition);
	}

	void enter(ParseListener listener) {
		listener.enterJoinConditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitJoinConditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitJoinConditionContext(this);
	}
}
