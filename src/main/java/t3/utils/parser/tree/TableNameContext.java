/*
 * Parse tree node for SqlParser.RULE_tableName: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterTableNameContext,
 * exitTableNameContext or visitTableNameContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class TableNameContext extends SqlContext {
	public TableNameContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_tableName);
	}

	void enter(ParseListener listener) {
		listener.enterTableNameContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitTableNameContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitTableNameContext(this);
	}
}
