package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ArrayCreatorContext extends ParserRuleContext {
}
