/*
 * Parse tree node for SqlParser.RULE_primary: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterPrimaryContext, exitPrimaryContext
 * or visitPrimaryContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class PrimaryContext extends SqlContext {
	public PrimaryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_primary);
	}

	void enter(ParseListener listener) {
		listener.enterPrimaryContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitPrimaryContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitPrimaryContext(this);
	}
}
