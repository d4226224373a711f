package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ParameterContext extends SqlContext {
	public ParameterContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 117);
	}

	void enter(ParseListener listener) {
		listener.enterParameterContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitParameterContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitParameterContext(this);
	}
}
