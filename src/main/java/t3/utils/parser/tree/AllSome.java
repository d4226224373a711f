/*
 * Passes parent, invoking state and SqlParser.RULE_allSome to SqlContext, and hands enter, exit
 * and visit calls to enterAllSome, exitAllSome and visitAllSome with itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AllSome extends SqlContext {
	public AllSome(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_allSome);
	}

	void enter(ParseListener listener) {
		listener.enterAllSome(this);
	}

	void exit(ParseListener listener) {
		listener.exitAllSome(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAllSome(this);
	}
}
