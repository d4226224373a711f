/*
 * Parse tree node for SqlParser.RULE_lessOrEqual: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLessOrEqualContext,
 * exitLessOrEqualContext or visitLessOrEqualContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LessOrEqualContext extends SqlContext {
	public LessOrEqualContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_lessOrEqual);
	}

	void enter(ParseListener listener) {
		listener.enterLessOrEqualContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLessOrEqualContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLessOrEqualContext(this);
	}
}
