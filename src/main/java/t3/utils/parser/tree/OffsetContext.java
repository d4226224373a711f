package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class OffsetContext extends SqlContext {
	public OffsetContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 73);
	}

	void enter(ParseListener listener) {
		listener.enterOffsetContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitOffsetContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOffsetContext(this);
	}
}
