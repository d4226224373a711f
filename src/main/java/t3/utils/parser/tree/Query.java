/*
 * Parse tree node for SqlParser.RULE_query: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterQuery, exitQuery or visitQuery.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class Query extends SqlContext {
	public Query(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_query);
	}

	void enter(ParseListener listener) {
		listener.enterQuery(this);
	}

	void exit(ParseListener listener) {
		listener.exitQuery(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitQuery(this);
	}
}
