/*
 * Parse tree node for SqlParser.RULE_overList: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterOverList, exitOverList or
 * visitOverList.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OverList extends SqlContext {
	public OverList(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_overList);
	}

	void enter(ParseListener listener) {
		listener.enterOverList(this);
	}

	void exit(ParseListener listener) {
		listener.exitOverList(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOverList(this);
	}
}
