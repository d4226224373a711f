package t3.eldanex.mongodb.querybuilder;

/**
 * Logical operator model. Encapsulates:
 *
 * <ul>
 *   <li>UI label shown to the user</li>
 *   <li>Underlying Mongo operator name (e.g. {@code $and}, {@code $or})</li>
 *   <li>Whether the operator is an {@code $elemMatch} / {@code $notElemMatch} operator</li>
 *   <li>Labels used for the first criterion and to join further criteria</li>
 * </ul>
 */
public enum LogicalOperator {
    /** Combines criteria within a group with logical {@code AND}. */
    AND("Match all ($and)", "$and", false, "Where", "And"),
    /** Combines criteria within a group with logical {@code OR}. */
    OR("Match any ($or)", "$or", false, "Either", "Or"),
    /** Combines criteria within a group with logical {@code NOR}. */
    NOR("Match none ($nor)", "$nor", false, "Neither", "Nor"),
    /** Matches array elements with {@code $elemMatch}. */
    ELEM_MATCH("Has array element(s) matching", "$elemMatch", true, "With", "And"),
    /** Matches arrays with no matching element ({@code $notElemMatch}). */
    NOT_ELEM_MATCH("Has no array element matching", "$notElemMatch", true, "Neither", "Nor");

    /**
     * The values are fixed per constant and never change.
     */
    private final String description;
    private final String internalName;
    private final boolean isElemMatch;
    private final String firstLabel;
    private final String combinationLabel;

    private LogicalOperator(String description, String internalName, boolean isElemMatch, String firstLabel, String combinationLabel) {
        this.description = description;
        this.internalName = internalName;
        this.isElemMatch = isElemMatch;
        this.firstLabel = firstLabel;
        this.combinationLabel = combinationLabel;
    }

    /** Find an operator by its UI {@link #toString()} label. Falls back to V1 names. Returns null on no match. */
    public static LogicalOperator getByString(String label) {
        LogicalOperator[] operators = values();
        for (LogicalOperator operator : operators) {
            if (operator.toString().equals(label)) {
                return operator;
            }
        }
        return getByV1String(label);
    }

    /**
     * These are earlier label spellings, e.g. "Match all of ($and)" where the current label is
     * "Match all ($and)". Matching is exact and case-sensitive.
     */
    private static LogicalOperator getByV1String(String label) {
        if ("Match all of ($and)".equals(label)) {
            return AND;
        }
        if ("Match any of ($or)".equals(label)) {
            return OR;
        }
        if ("Match none of ($nor)".equals(label)) {
            return NOR;
        }
        if ("Has array element(s) matching".equals(label)) {
            return ELEM_MATCH;
        }
        if ("Has no array elements matching".equals(label)) {
            return NOT_ELEM_MATCH;
        }
        return null;
    }

    /** Find an operator by its internal name ($and, $or, etc.). Returns null on no match. */
    public static LogicalOperator getByInternalName(String internalName) {
        LogicalOperator[] operators = values();
        for (LogicalOperator operator : operators) {
            if (operator.internalName.equals(internalName)) {
                return operator;
            }
        }
        return null;
    }

    /** Returns the UI label. */
    @Override
    public String toString() {
        return description;
    }

    public String getInternalName() {
        return internalName;
    }

    /**
     * True only for ELEM_MATCH and NOT_ELEM_MATCH.
     */
    public boolean isElemMatch() {
        return isElemMatch;
    }

    public String getFirstLabel() {
        return firstLabel;
    }

    public String getCombinationLabel() {
        return combinationLabel;
    }
}
