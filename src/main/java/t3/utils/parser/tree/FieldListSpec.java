/*
 * Builds a SqlContext tagged with SqlParser.RULE_fieldListSpec and routes enter, exit and visit to
 * enterFieldListSpec, exitFieldListSpec and visitFieldListSpec, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FieldListSpec extends SqlContext {
	public FieldListSpec(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_fieldListSpec);
	}

	void enter(ParseListener listener) {
		listener.enterFieldListSpec(this);
	}

	void exit(ParseListener listener) {
		listener.exitFieldListSpec(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFieldListSpec(this);
	}
}
