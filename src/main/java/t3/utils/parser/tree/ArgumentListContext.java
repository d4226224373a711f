/*
 * Parse-tree node for an argument list: it finds its ArgumentContext children and COMMA tokens
 * among its own children and routes ANTLR listener and visitor calls to the argument-list methods
 * of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

import t3.utils.parser.SqlParser;

public class ArgumentListContext extends ParserRuleContext {
	/**
	 * Returns the ArgumentContext children in source order, as an empty list rather than null when
	 * there are none; with children [argument, COMMA, argument] it holds two entries and
	 * getCommaTokens holds one.
	 */
	public List getArgumentContexts() {
		return getRuleContexts(ArgumentContext.class);
	}

	/**
	 * The index counts only ArgumentContext children, so index 1 in [argument, COMMA, argument] is
	 * the third child; an index past the end returns null instead of throwing.
	 */
	public ArgumentContext getArgumentContext(int index) {
		return getRuleContext(ArgumentContext.class, index);
	}

	public List getCommaTokens() {
		return getTokens(SqlParser.COMMA);
	}

	public TerminalNode getCommaToken(int index) {
		return getToken(SqlParser.COMMA, index);
	}

	public ArgumentListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_argumentList;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterArgumentListContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitArgumentListContext(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitArgumentListContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
