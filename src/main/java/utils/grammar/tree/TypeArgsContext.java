package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

/** Named by RuleListener; ShellGrammar has no rule or label that builds it. */
public class TypeArgsContext extends ParserRuleContext {
}
