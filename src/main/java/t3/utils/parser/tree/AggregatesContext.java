/*
 * Tags the node with SqlParser.RULE_aggregates through the SqlContext constructor, then routes
 * enter, exit and visit calls to the matching ParseListener and ParseVisitor methods for this
 * class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AggregatesContext extends SqlContext {
	public AggregatesContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_aggregates);
	}

	void enter(ParseListener listener) {
		listener.enterAggregatesContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAggregatesContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAggregatesContext(this);
	}
}
