/*
 * Parse tree node for SqlParser.RULE_subquery: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterSubqueryContext, exitSubqueryContext
 * or visitSubqueryContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SubqueryContext extends SqlContext {
	public SubqueryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_subquery);
	}

	void enter(ParseListener listener) {
		listener.enterSubqueryContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSubqueryContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSubqueryContext(this);
	}
}
