/*
 * Names the three ways imported documents go into a collection. Each mode has a short label for
 * choices and a longer sentence that repeats the label before a colon.
 */
package t3.utils.export;

/**
 * How imported documents go into their target collection.
 */
public enum InsertionMode {
    INSERT("Insert", "Insert: add the documents to the collection"),
    UPSERT("Upsert", "Upsert: replace documents with the same key fields, insert the others"),
    DROP_AND_INSERT("Drop and insert", "Drop and insert: drop the collection first, then insert the documents");

    /**
     * The short label; longDescription begins with the same words.
     */
    private final String description;
    private final String longDescription;

    InsertionMode(String description, String longDescription) {
        this.description = description;
        this.longDescription = longDescription;
    }

    public String getDescription() {
        return description;
    }

    public String toLongDescription() {
        return longDescription;
    }
}
