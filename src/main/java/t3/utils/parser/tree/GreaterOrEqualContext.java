/*
 * Passes parent, invoking state and SqlParser.RULE_greaterOrEqual to SqlContext, and hands enter,
 * exit and visit to the ParseListener and ParseVisitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class GreaterOrEqualContext extends SqlContext {
	public GreaterOrEqualContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_greaterOrEqual);
	}

	void enter(ParseListener listener) {
		listener.enterGreaterOrEqualContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitGreaterOrEqualContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGreaterOrEqualContext(this);
	}
}
