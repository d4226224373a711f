/*
 * Parse tree node for SqlParser.RULE_qualifiedName: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterQualifiedNameContext,
 * exitQualifiedNameContext or visitQualifiedNameContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class QualifiedNameContext extends SqlContext {
	public QualifiedNameContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_qualifiedName);
	}

	void enter(ParseListener listener) {
		listener.enterQualifiedNameContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitQualifiedNameContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitQualifiedNameContext(this);
	}
}
