/*
 * Parse tree node for SqlParser.RULE_over: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterOverContext, exitOverContext or visitOverContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OverContext extends SqlContext {
	public OverContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_over);
	}

	void enter(ParseListener listener) {
		listener.enterOverContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitOverContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOverContext(this);
	}
}
