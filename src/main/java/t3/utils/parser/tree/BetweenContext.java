/*
 * Builds a SqlContext tagged with SqlParser.RULE_between and forwards enter, exit and visit to the
 * listener and visitor methods named for this class, returning whatever the visitor returns.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class BetweenContext extends SqlContext {
	public BetweenContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_between);
	}

	void enter(ParseListener listener) {
		listener.enterBetweenContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitBetweenContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBetweenContext(this);
	}
}
