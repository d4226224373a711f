/*
 * Tags the node with SqlParser.RULE_delete via the SqlContext constructor, then forwards enter,
 * exit and visit to the ParseListener and ParseVisitor methods for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class DeleteContext extends SqlContext {
	public DeleteContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_delete);
	}

	void enter(ParseListener listener) {
		listener.enterDeleteContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDeleteContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDeleteContext(this);
	}
}
