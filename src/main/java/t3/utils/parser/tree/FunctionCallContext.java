package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class FunctionCallContext extends SqlContext {
	public FunctionCallContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 64);
	}

	void enter(ParseListener listener) {
		listener.enterFunctionCallContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitFunctionCallContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFunctionCallContext(this);
	}
}
