package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class AndConditionContext extends SqlContext {
	public AndConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 111);
	}

	void enter(ParseListener listener) {
		listener.enterAndConditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAndConditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAndConditionContext(this);
	}
}
