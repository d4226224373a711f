/*
 * Rule node whose getRuleIndex looks up "switch" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class SwitchContext extends RuleNode {

    public SwitchContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
