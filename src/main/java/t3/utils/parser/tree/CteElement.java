/*
 * Passes parent, invoking state and SqlParser.RULE_cteElement to SqlContext, and hands enter, exit
 * and visit to enterCteElement, exitCteElement and visitCteElement with itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CteElement extends SqlContext {
	public CteElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_cteElement);
	}

	void enter(ParseListener listener) {
		listener.enterCteElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitCteElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCteElement(this);
	}
}
