package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ModuloContext extends SqlContext {
	public ModuloContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 121);
	}

	void enter(ParseListener listener) {
		listener.enterModuloContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitModuloContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitModuloContext(this);
	}
}
