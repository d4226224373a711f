package t3.utils.mongo.query;

/** Looks a context up from the character left of the cursor, or from the closest token left of it. */
public enum PositionMode {
    ExactPosition,
    ClosestToTheLeft
}
