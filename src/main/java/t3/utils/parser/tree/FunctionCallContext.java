/*
 * Creates a SqlContext carrying SqlParser.RULE_functionCall from a parent and invoking state, and
 * dispatches enter, exit and visit to this class's own listener and visitor methods, returning the
 * visitor's value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FunctionCallContext extends SqlContext {
	public FunctionCallContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_functionCall);
	}

	void enter(ParseListener listener) {
		listener.enterFunctionCallContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitFunctionCallContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFunctionCallContext(this);
	}
}
