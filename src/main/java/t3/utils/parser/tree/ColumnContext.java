/*
 * Tags the node with SqlParser.RULE_column via the SqlContext constructor, then forwards enter,
 * exit and visit to the listener and visitor methods for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ColumnContext extends SqlContext {
	public ColumnContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_column);
	}

	void enter(ParseListener listener) {
		listener.enterColumnContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitColumnContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitColumnContext(this);
	}
}
