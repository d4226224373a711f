package app.belvenor.ui;

/**
 * The two document trees of the comparison screen.
 */
public enum TreeSide {
    SourceTree,
    TargetTree
}
