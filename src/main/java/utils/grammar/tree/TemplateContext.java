/*
 * Rule node whose getRuleIndex looks up "template" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class TemplateContext extends RuleNode {

    public TemplateContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
