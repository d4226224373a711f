/*
 * Passes parent, invoking state and SqlParser.RULE_inList to SqlContext, and hands enter, exit and
 * visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class InListContext extends SqlContext {
	public InListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_inList);
	}

	void enter(ParseListener listener) {
		listener.enterInListContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitInListContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitInListContext(this);
	}
}
