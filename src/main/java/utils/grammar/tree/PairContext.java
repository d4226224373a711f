/*
 * Rule node whose getRuleIndex looks up "pair" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class PairContext extends RuleNode {

    public PairContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
