/*
 * Tags the node with SqlParser.RULE_andCondition via the SqlContext constructor and forwards
 * enter, exit and visit to this class's own listener and visitor methods, returning the visitor's
 * value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AndConditionContext extends SqlContext {
	public AndConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_andCondition);
	}

	void enter(ParseListener listener) {
		listener.enterAndConditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAndConditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAndConditionContext(this);
	}
}
