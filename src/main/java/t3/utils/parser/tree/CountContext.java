package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class CountContext extends SqlContext {
	public CountContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 96);
	}

	void enter(ParseListener listener) {
		listener.enterCountContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCountContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCountContext(this);
	}
}
