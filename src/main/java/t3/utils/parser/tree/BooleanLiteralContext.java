/*
 * Passes parent, invoking state and SqlParser.RULE_booleanLiteral to SqlContext, and routes enter,
 * exit and visit to this class's own ParseListener and ParseVisitor methods, returning the
 * visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class BooleanLiteralContext extends SqlContext {
	public BooleanLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_booleanLiteral);
	}

	void enter(ParseListener listener) {
		listener.enterBooleanLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitBooleanLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBooleanLiteralContext(this);
	}
}
