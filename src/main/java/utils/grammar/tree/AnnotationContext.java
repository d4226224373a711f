package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class AnnotationContext extends ParserRuleContext {
}
