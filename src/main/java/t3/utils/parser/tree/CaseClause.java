/*
 * Builds a SqlContext tagged with SqlParser.RULE_caseClause and dispatches enter, exit and visit
 * to enterCaseClause, exitCaseClause and visitCaseClause, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CaseClause extends SqlContext {
	public CaseClause(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_caseClause);
	}

	void enter(ParseListener listener) {
		listener.enterCaseClause(this);
	}

	void exit(ParseListener listener) {
		listener.exitCaseClause(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCaseClause(this);
	}
}
