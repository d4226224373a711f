package t3.comparison;

/**
 * Where a field named in a comparison setting is looked for.
 */
public enum FieldOccurrence {
    /** the field at exactly this dotted path */
    N_A,
    /** every field of this name, at any depth */
    ANY_OCCURRENCE
}
