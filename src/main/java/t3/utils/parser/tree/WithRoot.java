package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class WithRoot extends SqlContext {
	public WithRoot(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 21);
	}

	void enter(ParseListener listener) {
		listener.enterWithRoot(this);
	}

	void exit(ParseListener listener) {
		listener.exitWithRoot(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWithRoot(this);
	}
}
