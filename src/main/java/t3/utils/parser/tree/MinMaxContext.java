/*
 * Parse tree node for SqlParser.RULE_minMax: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterMinMaxContext, exitMinMaxContext or
 * visitMinMaxContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class MinMaxContext extends SqlContext {
	public MinMaxContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_minMax);
	}

	void enter(ParseListener listener) {
		listener.enterMinMaxContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitMinMaxContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitMinMaxContext(this);
	}
}
