package t3.utils.mongo.query;

/**
 * How a context is looked up at the cursor: from the character left of it, or from the closest
 * token left of it.
 */
public enum PositionMode {
    ExactPosition,
    ClosestToTheLeft
}
