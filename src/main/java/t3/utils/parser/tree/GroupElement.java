/*
 * Passes SqlParser.RULE_groupElement with the parent and invoking state to SqlContext, and hands
 * enter, exit and visit to enterGroupElement, exitGroupElement and visitGroupElement.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class GroupElement extends SqlContext {
	public GroupElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_groupElement);
	}

	void enter(ParseListener listener) {
		listener.enterGroupElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitGroupElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGroupElement(this);
	}
}
