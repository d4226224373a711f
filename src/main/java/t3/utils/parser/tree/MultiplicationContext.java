/*
 * Parse tree node for SqlParser.RULE_multiplication: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterMultiplicationContext,
 * exitMultiplicationContext or visitMultiplicationContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class MultiplicationContext extends SqlContext {
	public MultiplicationContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_multiplication);
	}

	void enter(ParseListener listener) {
		listener.enterMultiplicationContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitMultiplicationContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitMultiplicationContext(this);
	}
}
