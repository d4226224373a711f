package t3.eldanex.gui;

/** The kind of item a selector chooses. */
public enum ItemKind {
    COLLECTION
}
