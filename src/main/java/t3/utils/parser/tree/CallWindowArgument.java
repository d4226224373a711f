/*
 * Creates a SqlContext carrying SqlParser.RULE_callWindowArgument from a parent and invoking
 * state, and hands enter, exit and visit to the matching listener and visitor methods with itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CallWindowArgument extends SqlContext {
	public CallWindowArgument(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_callWindowArgument);
	}

	void enter(ParseListener listener) {
		listener.enterCallWindowArgument(this);
	}

	void exit(ParseListener listener) {
		listener.exitCallWindowArgument(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCallWindowArgument(this);
	}
}
