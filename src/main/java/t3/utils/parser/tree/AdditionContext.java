/*
 * Builds a SqlContext tagged with SqlParser.RULE_addition from a parent context and invoking
 * state, and dispatches enter, exit and visit to this class's own listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AdditionContext extends SqlContext {
	public AdditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_addition);
	}

	void enter(ParseListener listener) {
		listener.enterAdditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAdditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAdditionContext(this);
	}
}
