/*
 * Passes SqlParser.RULE_isNotNull with the parent and invoking state to SqlContext, and hands
 * enter, exit and visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class IsNotNullContext extends SqlContext {
	public IsNotNullContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_isNotNull);
	}

	void enter(ParseListener listener) {
		listener.enterIsNotNullContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitIsNotNullContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitIsNotNullContext(this);
	}
}
