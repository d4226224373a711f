package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NotEqualsContext extends SqlContext {
	public NotEqualsContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 82);
	}

	void enter(ParseListener listener) {
		listener.enterNotEqualsContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNotEqualsContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNotEqualsContext(this);
	}
}
