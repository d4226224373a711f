/*
 * Parse tree node for SqlParser.RULE_literal: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLiteralContext, exitLiteralContext
 * or visitLiteralContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LiteralContext extends SqlContext {
	public LiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_literal);
	}

	void enter(ParseListener listener) {
		listener.enterLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLiteralContext(this);
	}
}
