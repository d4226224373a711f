/*
 * Parse tree node for SqlParser.RULE_predicate: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterPredicate, exitPredicate or
 * visitPredicate.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class Predicate extends SqlContext {
	public Predicate(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_predicate);
	}

	void enter(ParseListener listener) {
		listener.enterPredicate(this);
	}

	void exit(ParseListener listener) {
		listener.exitPredicate(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitPredicate(this);
	}
}
