/*
 * Parse tree node for SqlParser.RULE_queryExpression: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterQueryExpression, exitQueryExpression
 * or visitQueryExpression.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class QueryExpression extends SqlContext {
	public QueryExpression(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_queryExpression);
	}

	void enter(ParseListener listener) {
		listener.enterQueryExpression(this);
	}

	void exit(ParseListener listener) {
		listener.exitQueryExpression(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitQueryExpression(this);
	}
}
