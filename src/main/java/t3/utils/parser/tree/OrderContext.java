/*
 * Parse tree node for SqlParser.RULE_order: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterOrderContext, exitOrderContext or
 * visitOrderContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OrderContext extends SqlContext {
	public OrderContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_order);
	}

	void enter(ParseListener listener) {
		listener.enterOrderContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitOrderContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOrderContext(this);
	}
}
