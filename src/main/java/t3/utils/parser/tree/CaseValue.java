/*
 * Creates a SqlContext carrying SqlParser.RULE_caseValue and hands enter, exit and visit to
 * enterCaseValue, exitCaseValue and visitCaseValue, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CaseValue extends SqlContext {
	public CaseValue(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_caseValue);
	}

	void enter(ParseListener listener) {
		listener.enterCaseValue(this);
	}

	void exit(ParseListener listener) {
		listener.exitCaseValue(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCaseValue(this);
	}
}
