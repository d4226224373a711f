package t3.utils.sqlexport.mongomappings;

/**
 * How a new mapping treats nested data: embedded documents as columns of their table or as child
 * tables, arrays as child tables or as JSON text, and how many levels of child tables it makes.
 */
public class MappingRules {
    private final boolean flattenObjects;
    private final boolean arraysAsTables;
    private final int maxDepth;

    public MappingRules(boolean flattenObjects, boolean arraysAsTables, int maxDepth) {
        this.flattenObjects = flattenObjects;
        this.arraysAsTables = arraysAsTables;
        this.maxDepth = maxDepth;
    }

    public boolean isFlattenObjects() {
        return flattenObjects;
    }

    public boolean isArraysAsTables() {
        return arraysAsTables;
    }

    public int getMaxDepth() {
        return maxDepth;
    }
}
