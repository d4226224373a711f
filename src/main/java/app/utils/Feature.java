/*
 * Pairs each feature with its display name and the lowest Edition that unlocks it.
 * FeatureGate.hasFeature compares the active edition against that edition with compareTo, so the
 * declaration order of Edition's constants decides which editions count as higher.
 */
package app.utils;

import t3.common.license.Edition;

/**
 * Features that need a licence of at least some edition.
 */
public enum Feature {
    TABLE_VIEW("Table View", Edition.COMMUNITY),
    TREE_VIEW("Tree View", Edition.FREE),
    JSON_VIEW("JSON View", Edition.FREE),
    VISUAL_QUERY_BUILDER("Visual Query Builder", Edition.COMMUNITY),
    IN_PLACE_EDITING("In-place editing", Edition.COMMUNITY),
    SESSION_RESTORE("Session restore", Edition.PRO),
    VISUAL_EXPLAIN("Visual Explain", Edition.PRO),
    SQL_IMPORT("SQL import", Edition.ULTIMATE),
    ORACLE_DB("Oracle connections", Edition.ULTIMATE),
    SYBASE_DB("Sybase connections", Edition.ULTIMATE);

    private final String displayName;
    /**
     * The lowest edition that unlocks the feature; FeatureGate.isEnabled also names it in its
     * warning.
     */
    private final Edition edition;

    Feature(String displayName, Edition edition) {
        this.displayName = displayName;
        this.edition = edition;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Edition getEdition() {
        return edition;
    }
}
