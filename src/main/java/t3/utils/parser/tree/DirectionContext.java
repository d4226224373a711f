package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class DirectionContext extends SqlContext {
	public DirectionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 110);
	}

	void enter(ParseListener listener) {
		listener.enterDirectionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDirectionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDirectionContext(this);
	}
}
