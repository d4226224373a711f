package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class CastContext extends SqlContext {
	public CastContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 66);
	}

	void enter(ParseListener listener) {
		listener.enterCastContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCastContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCastContext(this);
	}
}
