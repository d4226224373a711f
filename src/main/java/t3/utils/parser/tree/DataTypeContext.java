package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class DataTypeContext extends SqlContext {
	public DataTypeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 74);
	}

	void enter(ParseListener listener) {
		listener.enterDataTypeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDataTypeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDataTypeContext(this);
	}
}
