/*
 * Rule node whose getRuleIndex looks up "regex" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class RegexContext extends RuleNode {

    public RegexContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
