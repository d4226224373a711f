/*
 * Tags the node with SqlParser.RULE_caseElement through SqlContext, then forwards enter, exit and
 * visit to enterCaseElement, exitCaseElement and visitCaseElement with itself as argument.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CaseElement extends SqlContext {
	public CaseElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_caseElement);
	}

	void enter(ParseListener listener) {
		listener.enterCaseElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitCaseElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCaseElement(this);
	}
}
