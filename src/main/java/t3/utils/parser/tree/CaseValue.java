package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class CaseValue extends SqlContext {
	public CaseValue(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 13);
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
