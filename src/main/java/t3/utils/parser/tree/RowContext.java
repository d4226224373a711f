/*
 * Parse tree node for SqlParser.RULE_row: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterRowContext, exitRowContext or visitRowContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class RowContext extends SqlContext {
	public RowContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_row);
	}

	void enter(ParseListener listener) {
		listener.enterRowContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitRowContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitRowContext(this);
	}
}
