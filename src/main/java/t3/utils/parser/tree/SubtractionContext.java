package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class SubtractionContext extends SqlContext {
	public SubtractionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 119);
	}

	void enter(ParseListener listener) {
		listener.enterSubtractionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSubtractionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSubtractionContext(this);
	}
}
