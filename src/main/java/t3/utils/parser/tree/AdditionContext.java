package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class AdditionContext extends SqlContext {
	public AdditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 107);
	}

	void enter(ParseListener listener) {
		listener.enterAdditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAdditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAdditionContext(this);
	}
}
