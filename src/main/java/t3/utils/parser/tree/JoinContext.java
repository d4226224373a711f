/*
 * Parse tree node for SqlParser.RULE_join: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterJoinContext, exitJoinContext or visitJoinContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class JoinContext extends SqlContext {
	public JoinContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_join);
	}

	void enter(ParseListener listener) {
		listener.enterJoinContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitJoinContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitJoinContext(this);
	}
}
