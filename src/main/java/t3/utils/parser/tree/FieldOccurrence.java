/*
 * Tags the node with SqlParser.RULE_fieldOccurrence via the SqlContext constructor, then forwards
 * enter, exit and visit to enterFieldOccurrence, exitFieldOccurrence and visitFieldOccurrence with
 * itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FieldOccurrence extends SqlContext {
	public FieldOccurrence(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_fieldOccurrence);
	}

	void enter(ParseListener listener) {
		listener.enterFieldOccurrence(this);
	}

	void exit(ParseListener listener) {
		listener.exitFieldOccurrence(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFieldOccurrence(this);
	}
}
