package app.belvenor.ui;

/**
 * The kinds of rows the comparison legend explains.
 */
public enum DiffCategory {
    DIFFERING,
    SOURCE_ONLY,
    TARGET_ONLY,
    MATCH_FIELDS,
    FIELDS_EXCLUDED,
    NO_DIFF
}
