/*
 * Parse tree node for SqlParser.RULE_nullOrdering: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNullOrdering, exitNullOrdering or
 * visitNullOrdering.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NullOrdering extends SqlContext {
	public NullOrdering(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_nullOrdering);
	}

	void enter(ParseListener listener) {
		listener.enterNullOrdering(this);
	}

	void exit(ParseListener listener) {
		listener.exitNullOrdering(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNullOrdering(this);
	}
}
