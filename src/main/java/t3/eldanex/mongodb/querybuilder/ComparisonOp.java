package t3.eldanex.mongodb.querybuilder;

/** How a condition compares its field with its value. */
public enum ComparisonOp {
    EQUALS("equals", "$eq"),
    NOT_EQUALS("not equals", "$ne"),
    GREATER("greater than", "$gt"),
    GREATER_OR_EQUAL("greater than or equals", "$gte"),
    LESS("less than", "$lt"),
    LESS_OR_EQUAL("less than or equals", "$lte"),
    TEXT_SEARCH("full text search", "$text");

    private final String label;
    private final String operator;

    ComparisonOp(String label, String operator) {
        this.label = label;
        this.operator = operator;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * The condition as filter text; a null key compares an array element itself. Example: GREATER
     * with key qty and value 5 gives "qty: { $gt: 5 }".
     */
    String toFilter(String key, String value) {
        if (key == null) {
            return operator + ": " + value;
        }
        return this == EQUALS ? key + ": " + value : key + ": { " + operator + ": " + value + " }";
    }
}
