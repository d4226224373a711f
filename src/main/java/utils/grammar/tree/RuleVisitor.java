/*
 * Typed visit methods for eight of this package's context classes, each returning the visitor's
 * result type T alongside the generic ParseTreeVisitor methods.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public interface RuleVisitor<T> extends ParseTreeVisitor<T> {

    T visitOperandContext(OperandContext ctx);

    T visitItemListContext(ItemListContext ctx);

    T visitTokenPairContext(TokenPairContext ctx);

    T visitDeclarationContext(DeclarationContext ctx);

    T visitListRuleContext(ListRuleContext ctx);

    T visitOperatorContext(OperatorContext ctx);

    T visitSingleChildContext(SingleChildContext ctx);

    T visitWrappedRuleContext(WrappedRuleContext ctx);
}
