/*
 * Parse tree node for SqlParser.RULE_parenthesized: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterParenthesizedContext,
 * exitParenthesizedContext or visitParenthesizedContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ParenthesizedContext extends SqlContext {
	public ParenthesizedContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_parenthesized);
	}

	void enter(ParseListener listener) {
		listener.enterParenthesizedContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitParenthesizedContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitParenthesizedContext(this);
	}
}
