/*
 * Builds a SqlContext tagged with SqlParser.RULE_division and routes enter, exit and visit to the
 * listener and visitor methods for this class, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class DivisionContext extends SqlContext {
	public DivisionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_division);
	}

	void enter(ParseListener listener) {
		listener.enterDivisionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDivisionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDivisionContext(this);
	}
}
