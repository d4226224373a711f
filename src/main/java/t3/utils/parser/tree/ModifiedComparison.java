/*
 * Parse tree node for SqlParser.RULE_modifiedComparison: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterModifiedComparison,
 * exitModifiedComparison or visitModifiedComparison.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ModifiedComparison extends SqlContext {
	public ModifiedComparison(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_modifiedComparison);
	}

	void enter(ParseListener listener) {
		listener.enterModifiedComparison(this);
	}

	void exit(ParseListener listener) {
		listener.exitModifiedComparison(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitModifiedComparison(this);
	}
}
