/*
 * Passes parent, invoking state and SqlParser.RULE_caseWhen to SqlContext, and dispatches enter,
 * exit and visit to the ParseListener and ParseVisitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CaseWhenContext extends SqlContext {
	public CaseWhenContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_caseWhen);
	}

	void enter(ParseListener listener) {
		listener.enterCaseWhenContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCaseWhenContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCaseWhenContext(this);
	}
}
