package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class PrimaryContext extends SqlContext {
	public PrimaryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 71);
	}

	void enter(ParseListener listener) {
		listener.enterPrimaryContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitPrimaryContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitPrimaryContext(this);
	}
}
