/*
 * Rule node whose getRuleIndex looks up "tuple" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class TupleContext extends RuleNode {

    public TupleContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
