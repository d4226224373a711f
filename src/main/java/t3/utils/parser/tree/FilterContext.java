/*
 * Passes SqlParser.RULE_filter with the parent and invoking state to SqlContext, and hands enter,
 * exit and visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FilterContext extends SqlContext {
	public FilterContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_filter);
	}

	void enter(ParseListener listener) {
		listener.enterFilterContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitFilterContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFilterContext(this);
	}
}
