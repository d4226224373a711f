/*
 * Parse tree node for SqlParser.RULE_orCondition: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterOrConditionContext,
 * exitOrConditionContext or visitOrConditionContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OrConditionContext extends SqlContext {
	public OrConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_orCondition);
	}

	void enter(ParseListener listener) {
		listener.enterOrConditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitOrConditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOrConditionContext(this);
	}
}
