/*
 * Parse tree node for SqlParser.RULE_namedWindowList: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNamedWindowList, exitNamedWindowList
 * or visitNamedWindowList.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NamedWindowList extends SqlContext {
	public NamedWindowList(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_namedWindowList);
	}

	void enter(ParseListener listener) {
		listener.enterNamedWindowList(this);
	}

	void exit(ParseListener listener) {
		listener.exitNamedWindowList(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNamedWindowList(this);
	}
}
