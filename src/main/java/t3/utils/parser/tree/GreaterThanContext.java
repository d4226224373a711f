package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class GreaterThanContext extends SqlContext {
	public GreaterThanContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 84);
	}

	void enter(ParseListener listener) {
		listener.enterGreaterThanContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitGreaterThanContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGreaterThanContext(this);
	}
}
