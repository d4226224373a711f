/*
 * Parse tree node for SqlParser.RULE_numberLiteral: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNumberLiteralContext,
 * exitNumberLiteralContext or visitNumberLiteralContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NumberLiteralContext extends SqlContext {
	public NumberLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_numberLiteral);
	}

	void enter(ParseListener listener) {
		listener.enterNumberLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNumberLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNumberLiteralContext(this);
	}
}
