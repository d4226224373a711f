/*
 * Passes SqlParser.RULE_callWindow with the parent and invoking state to SqlContext, and routes
 * enter, exit and visit to this class's own listener and visitor methods, returning the visitor's
 * result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CallWindowContext extends SqlContext {
	public CallWindowContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_callWindow);
	}

	void enter(ParseListener listener) {
		listener.enterCallWindowContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCallWindowContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCallWindowContext(this);
	}
}
