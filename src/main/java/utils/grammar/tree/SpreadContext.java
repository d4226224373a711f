/*
 * Rule node whose getRuleIndex looks up "spread" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class SpreadContext extends RuleNode {

    public SpreadContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
