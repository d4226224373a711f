/*
 * Parse tree node for SqlParser.RULE_where: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterWhereContext, exitWhereContext or
 * visitWhereContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class WhereContext extends SqlContext {
	public WhereContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_where);
	}

	void enter(ParseListener listener) {
		listener.enterWhereContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitWhereContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWhereContext(this);
	}
}
