/*
 * Rule node whose getRuleIndex looks up "string" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class StringContext extends RuleNode {

    public StringContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
