/*
 * Parse tree node for SqlParser.RULE_valueCase: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterValueCase, exitValueCase or
 * visitValueCase.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ValueCase extends SqlContext {
	public ValueCase(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_valueCase);
	}

	void enter(ParseListener listener) {
		listener.enterValueCase(this);
	}

	void exit(ParseListener listener) {
		listener.exitValueCase(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitValueCase(this);
	}
}
