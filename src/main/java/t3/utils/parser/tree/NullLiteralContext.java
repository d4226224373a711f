/*
 * Parse tree node for SqlParser.RULE_nullLiteral: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNullLiteralContext,
 * exitNullLiteralContext or visitNullLiteralContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NullLiteralContext extends SqlContext {
	public NullLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_nullLiteral);
	}

	void enter(ParseListener listener) {
		listener.enterNullLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNullLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNullLiteralContext(this);
	}
}
