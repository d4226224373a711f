/*
 * StatementContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class ImportContext extends StatementContext {

    public ImportContext(StatementContext ctx) {
        copyFrom(ctx);
    }
}
