/*
 * Parse tree node for SqlParser.RULE_partitionElement: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterPartitionElement,
 * exitPartitionElement or visitPartitionElement.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class PartitionElement extends SqlContext {
	public PartitionElement(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_partitionElement);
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
