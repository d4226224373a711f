/*
 * Parse tree node for SqlParser.RULE_stringLiteral: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterStringLiteralContext,
 * exitStringLiteralContext or visitStringLiteralContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class StringLiteralContext extends SqlContext {
	public StringLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_stringLiteral);
	}

	void enter(ParseListener listener) {
		listener.enterStringLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitStringLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitStringLiteralContext(this);
	}
}
