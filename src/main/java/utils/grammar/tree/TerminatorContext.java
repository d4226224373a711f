/*
 * Rule node for the rule "terminator"; RuleListener declares no callbacks for it.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class TerminatorContext extends RuleNode {

    public TerminatorContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
