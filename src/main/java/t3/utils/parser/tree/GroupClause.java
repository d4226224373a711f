/*
 * Tags the node with SqlParser.RULE_groupClause via the SqlContext constructor, then forwards
 * enter, exit and visit to enterGroupClause, exitGroupClause and visitGroupClause.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class GroupClause extends SqlContext {
	public GroupClause(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_groupClause);
	}

	void enter(ParseListener listener) {
		listener.enterGroupClause(this);
	}

	void exit(ParseListener listener) {
		listener.exitGroupClause(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGroupClause(this);
	}
}
