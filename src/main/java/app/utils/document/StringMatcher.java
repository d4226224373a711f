package app.utils.document;

/**
 * Matches a search key against the text of a node; the result depends on the search.
 */
@FunctionalInterface
public interface StringMatcher {

    Object apply(String key, String nodeText);
}
