/*
 * Passes SqlParser.RULE_distinct with the parent and invoking state to SqlContext, and hands
 * enter, exit and visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class DistinctContext extends SqlContext {
	public DistinctContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_distinct);
	}

	void enter(ParseListener listener) {
		listener.enterDistinctContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDistinctContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDistinctContext(this);
	}
}
