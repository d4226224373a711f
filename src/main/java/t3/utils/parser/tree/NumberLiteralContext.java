package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NumberLiteralContext extends SqlContext {
	public NumberLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 114);
	}

	void enter(ParseListener listener) {
		listener.enterNumberLiteralContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNumberLiteralContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNumberLiteralContext(this);
	}
}
