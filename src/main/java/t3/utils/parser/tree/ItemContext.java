/*
 * Parse tree node for SqlParser.RULE_item: SqlContext reports that rule index, and a ParseListener
 * or ParseVisitor reaching it is routed to enterItemContext, exitItemContext or visitItemContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ItemContext extends SqlContext {
	public ItemContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_item);
	}

	void enter(ParseListener listener) {
		listener.enterItemContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitItemContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitItemContext(this);
	}
}
