package t3.utils.export.source;

/** What a source is: a whole database, or one collection of it. */
public enum ContainerType {
    DATABASE,
    COLLECTION
}
