package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class InListContext extends SqlContext {
	public InListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 78);
	}

	void enter(ParseListener listener) {
		listener.enterInListContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitInListContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitInListContext(this);
	}
}
