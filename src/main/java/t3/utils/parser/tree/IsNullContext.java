/*
 * Builds a SqlContext tagged with SqlParser.RULE_isNull and routes enter, exit and visit to
 * enterIsNullContext, exitIsNullContext and visitIsNullContext, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class IsNullContext extends SqlContext {
	public IsNullContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_isNull);
	}

	void enter(ParseListener listener) {
		listener.enterIsNullContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitIsNullContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitIsNullContext(this);
	}
}
