/*
 * Tags the node with SqlParser.RULE_havingPredicate through SqlContext, then forwards enter, exit
 * and visit to enterHavingPredicate, exitHavingPredicate and visitHavingPredicate, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class HavingPredicate extends SqlContext {
	public HavingPredicate(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_havingPredicate);
	}

	void enter(ParseListener listener) {
		listener.enterHavingPredicate(this);
	}

	void exit(ParseListener listener) {
		listener.exitHavingPredicate(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitHavingPredicate(this);
	}
}
