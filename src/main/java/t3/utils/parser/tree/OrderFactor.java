/*
 * Parse tree node for SqlParser.RULE_orderFactor: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterOrderFactor, exitOrderFactor or
 * visitOrderFactor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OrderFactor extends SqlContext {
	public OrderFactor(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_orderFactor);
	}

	void enter(ParseListener listener) {
		listener.enterOrderFactor(this);
	}

	void exit(ParseListener listener) {
		listener.exitOrderFactor(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOrderFactor(this);
	}
}
