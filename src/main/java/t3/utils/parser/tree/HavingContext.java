/*
 * Builds a SqlContext tagged with SqlParser.RULE_having and routes enter, exit and visit to this
 * class's own listener and visitor methods, returning whatever the visitor returns.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class HavingContext extends SqlContext {
	public HavingContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_having);
	}

	void enter(ParseListener listener) {
		listener.enterHavingContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitHavingContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitHavingContext(this);
	}
}
