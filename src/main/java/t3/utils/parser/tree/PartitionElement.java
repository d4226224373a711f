package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class PartitionElement extends SqlContext {
	public PartitionElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 46);
	}

	void enter(ParseListener listener) {
		listener.enterPartitionElement(this);
	}

	void exit(ParseListener listener) {
		listener.exitPartitionElement(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitPartitionElement(this);
	}
}
