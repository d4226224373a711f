/*
 * Parse tree node for SqlParser.RULE_sum: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterSumContext, exitSumContext or visitSumContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SumContext extends SqlContext {
	public SumContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_sum);
	}

	void enter(ParseListener listener) {
		listener.enterSumContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSumContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSumContext(this);
	}
}
