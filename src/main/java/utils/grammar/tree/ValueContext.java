/*
 * Rule node whose getRuleIndex looks up "value" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ValueContext extends RuleNode {

    public ValueContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
