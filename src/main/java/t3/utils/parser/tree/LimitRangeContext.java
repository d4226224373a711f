/*
 * Parse tree node for SqlParser.RULE_limitRange: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLimitRangeContext,
 * exitLimitRangeContext or visitLimitRangeContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LimitRangeContext extends SqlContext {
	public LimitRangeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_limitRange);
	}

	void enter(ParseListener listener) {
		listener.enterLimitRangeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLimitRangeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLimitRangeContext(this);
	}
}
