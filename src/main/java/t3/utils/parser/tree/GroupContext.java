/*
 * Creates a SqlContext carrying SqlParser.RULE_group from a parent and invoking state, and
 * dispatches enter, exit and visit to the listener and visitor methods for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class GroupContext extends SqlContext {
	public GroupContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_group);
	}

	void enter(ParseListener listener) {
		listener.enterGroupContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitGroupContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGroupContext(this);
	}
}
