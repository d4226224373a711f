/*
 * Tags the node with SqlParser.RULE_inWithSubquery via the SqlContext constructor, then forwards
 * enter, exit and visit to this class's own listener and visitor methods, returning the visitor's
 * value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class InWithSubqueryContext extends SqlContext {
	public InWithSubqueryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_inWithSubquery);
	}

	void enter(ParseListener listener) {
		listener.enterInWithSubqueryContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitInWithSubqueryContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitInWithSubqueryContext(this);
	}
}
