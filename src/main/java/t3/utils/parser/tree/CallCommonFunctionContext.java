package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class CallCommonFunctionContext extends SqlContext {
	public CallCommonFunctionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 65);
	}

	void enter(ParseListener listener) {
		listener.enterCallCommonFunctionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCallCommonFunctionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCallCommonFunctionContext(this);
	}
}
