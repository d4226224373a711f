/*
 * Rule node that only passes its parent and invoking state on to RuleNode.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class MapKeyContext extends RuleNode {

    public MapKeyContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
