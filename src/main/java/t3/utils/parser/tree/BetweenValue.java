/*
 * Tags the node with SqlParser.RULE_betweenValue through SqlContext, and hands enter, exit and
 * visit to enterBetweenValue, exitBetweenValue and visitBetweenValue with itself as argument.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class BetweenValue extends SqlContext {
	public BetweenValue(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_betweenValue);
	}

	void enter(ParseListener listener) {
		listener.enterBetweenValue(this);
	}

	void exit(ParseListener listener) {
		listener.exitBetweenValue(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBetweenValue(this);
	}
}
