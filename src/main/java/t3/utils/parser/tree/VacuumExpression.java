/*
 * Parse tree node for SqlParser.RULE_vacuumExpression: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterVacuumExpression,
 * exitVacuumExpression or visitVacuumExpression.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class VacuumExpression extends SqlContext {
	public VacuumExpression(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_vacuumExpression);
	}

	void enter(ParseListener listener) {
		listener.enterVacuumExpression(this);
	}

	void exit(ParseListener listener) {
		listener.exitVacuumExpression(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitVacuumExpression(this);
	}
}
