/*
 * Parse tree node for SqlParser.RULE_sortKey: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterSortKeyContext, exitSortKeyContext
 * or visitSortKeyContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SortKeyContext extends SqlContext {
	public SortKeyContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_sortKey);
	}

	void enter(ParseListener listener) {
		listener.enterSortKeyContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSortKeyContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSortKeyContext(this);
	}
}
