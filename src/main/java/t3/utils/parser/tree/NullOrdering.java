package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NullOrdering extends SqlContext {
	public NullOrdering(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 104);
	}

	void enter(ParseListener listener) {
		listener.enterNullOrdering(this);
	}

	void exit(ParseListener listener) {
		listener.exitNullOrdering(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNullOrdering(this);
	}
}
