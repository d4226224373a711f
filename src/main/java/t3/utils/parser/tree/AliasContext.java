/*
 * Creates a SqlContext carrying SqlParser.RULE_alias and forwards enter, exit and visit to the
 * listener and visitor methods named for this class, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AliasContext extends SqlContext {
	public AliasContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_alias);
	}

	void enter(ParseListener listener) {
		listener.enterAliasContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAliasContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAliasContext(this);
	}
}
