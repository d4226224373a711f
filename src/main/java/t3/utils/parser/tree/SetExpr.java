/*
 * Parse tree node for SqlParser.RULE_setExpr: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterSetExpr, exitSetExpr or
 * visitSetExpr.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SetExpr extends SqlContext {
	public SetExpr(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_setExpr);
	}

	void enter(ParseListener listener) {
		listener.enterSetExpr(this);
	}

	void exit(ParseListener listener) {
		listener.exitSetExpr(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSetExpr(this);
	}
}
