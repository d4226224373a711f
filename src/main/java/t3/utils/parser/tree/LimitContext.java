/*
 * Parse tree node for SqlParser.RULE_limit: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLimitContext, exitLimitContext or
 * visitLimitContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LimitContext extends SqlContext {
	public LimitContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_limit);
	}

	void enter(ParseListener listener) {
		listener.enterLimitContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLimitContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLimitContext(this);
	}
}
