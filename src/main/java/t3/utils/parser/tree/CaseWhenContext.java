package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class CaseWhenContext extends SqlContext {
	public CaseWhenContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 50);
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
