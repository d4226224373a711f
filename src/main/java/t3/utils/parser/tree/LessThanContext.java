/*
 * Parse tree node for SqlParser.RULE_lessThan: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLessThanContext, exitLessThanContext
 * or visitLessThanContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LessThanContext extends SqlContext {
	public LessThanContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_lessThan);
	}

	void enter(ParseListener listener) {
		listener.enterLessThanContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLessThanContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLessThanContext(this);
	}
}
