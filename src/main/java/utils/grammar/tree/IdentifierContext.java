/*
 * Rule node built from its parent and invoking state; getIdentifier returns its first terminal of
 * token type CharInput.Identifier, or null when it has none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.TerminalNode;

public class IdentifierContext extends RuleNode {

    public IdentifierContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public TerminalNode getIdentifier() {
        return getToken(CharInput.Identifier, 0);
    }
}
