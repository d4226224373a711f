/*
 * Statement alternative; its rule index is that of "statement", reached through StatementContext.
 */
package utils.grammar.tree;

public class PackageContext extends StatementContext {

    public PackageContext(StatementContext ctx) {
        copyFrom(ctx);
    }
}
