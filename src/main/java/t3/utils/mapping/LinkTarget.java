package t3.utils.mapping;

/**
 * What a relationship matches the related table's join column with.
 */
public interface LinkTarget {
}
