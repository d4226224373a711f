package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class IsNotNullContext extends SqlContext {
	public IsNotNullContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 87);
	}

	void enter(ParseListener listener) {
		listener.enterIsNotNullContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitIsNotNullContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitIsNotNullContext(this);
	}
}
