/*
 * Builds a SqlContext tagged with SqlParser.RULE_alternative, and dispatches enter, exit and visit
 * to enterAlternative, exitAlternative and visitAlternative, passing itself as the argument.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class Alternative extends SqlContext {
	public Alternative(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_alternative);
	}

	void enter(ParseListener listener) {
		listener.enterAlternative(this);
	}

	void exit(ParseListener listener) {
		listener.exitAlternative(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAlternative(this);
	}
}
