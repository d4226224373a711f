/*
 * Tags the node with SqlParser.RULE_callCommonFunction via the SqlContext constructor, then
 * dispatches enter, exit and visit to the listener and visitor methods named for this class,
 * returning the visitor's value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CallCommonFunctionContext extends SqlContext {
	public CallCommonFunctionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_callCommonFunction);
	}

	void enter(ParseListener listener) {
		listener.enterCallCommonFunctionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCallCommonFunctionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCallCommonFunctionContext(this);
	}
}
