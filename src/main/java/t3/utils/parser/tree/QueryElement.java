/*
 * Parse tree node for SqlParser.RULE_queryElement: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterQueryElement, exitQueryElement or
 * visitQueryElement.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class QueryElement extends SqlContext {
	public QueryElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_queryElement);
	}

	void enter(ParseListener listener) {
		listener.enterQueryElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitQueryElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitQueryElement(this);
	}
}
