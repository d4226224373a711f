/*
 * Parse tree node for SqlParser.RULE_subtraction: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterSubtractionContext,
 * exitSubtractionContext or visitSubtractionContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SubtractionContext extends SqlContext {
	public SubtractionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_subtraction);
	}

	void enter(ParseListener listener) {
		listener.enterSubtractionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSubtractionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSubtractionContext(this);
	}
}
