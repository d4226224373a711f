/*
 * Parse tree node for SqlParser.RULE_like: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterLikeContext, exitLikeContext or visitLikeContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LikeContext extends SqlContext {
	public LikeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_like);
	}

	void enter(ParseListener listener) {
		listener.enterLikeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLikeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLikeContext(this);
	}
}
