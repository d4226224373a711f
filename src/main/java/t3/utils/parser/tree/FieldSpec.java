/*
 * Creates a SqlContext carrying SqlParser.RULE_fieldSpec and dispatches enter, exit and visit to
 * enterFieldSpec, exitFieldSpec and visitFieldSpec, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FieldSpec extends SqlContext {
	public FieldSpec(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_fieldSpec);
	}

	void enter(ParseListener listener) {
		listener.enterFieldSpec(this);
	}

	void exit(ParseListener listener) {
		listener.exitFieldSpec(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFieldSpec(this);
	}
}
