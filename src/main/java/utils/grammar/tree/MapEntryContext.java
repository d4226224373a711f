/*
 * PropertyContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class MapEntryContext extends PropertyContext {

    public MapEntryContext(PropertyContext ctx) {
        copyFrom(ctx);
    }
}
