package t3.comparison;

/**
 * Which fields of matched documents are compared.
 */
public enum CompareMode {
    ALL_FIELDS,
    SPECIFIC_FIELDS,
    ALL_EXCEPT_IGNORED;

    /** the mode of the given name; no name means all fields */
    public static CompareMode fromString(String name) {
        return name == null ? ALL_FIELDS : valueOf(name);
    }
}
