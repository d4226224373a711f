package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class BraceCondition extends SqlContext {
	public BraceCondition(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 61);
	}

	void enter(ParseListener listener) {
		listener.enterBraceCondition(this);
	}

	void exit(ParseListener listener) {
		listener.exitBraceCondition(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBraceCondition(this);
	}
}
