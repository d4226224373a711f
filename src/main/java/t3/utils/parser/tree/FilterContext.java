package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class FilterContext extends SqlContext {
	public FilterContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 16);
	}

	void enter(ParseListener listener) {
		listener.enterFilterContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitFilterContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFilterContext(this);
	}
}
