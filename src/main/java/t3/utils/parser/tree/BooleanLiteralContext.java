package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class BooleanLiteralContext extends SqlContext {
	public BooleanLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 115);
	}

	void enter(ParseListener listener) {
		listener.enterBooleanLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitBooleanLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBooleanLiteralContext(this);
	}
}
