/*
 * Parse tree node for SqlParser.RULE_withElement: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterWithElement, exitWithElement or
 * visitWithElement.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class WithElement extends SqlContext {
	public WithElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_withElement);
	}

	void enter(ParseListener listener) {
		listener.enterWithElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitWithElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWithElement(this);
	}
}
