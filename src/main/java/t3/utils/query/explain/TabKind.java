/*
 * Kinds of tab an ExplainTab can sit on, each with a display name; QUERY_PROFILER changes the
 * header and suppresses planner warnings.
 */
package t3.utils.query.explain;

public enum TabKind {

    COLLECTION_TAB_BASE("Collection tab base"),
    RESULT_VIEW("Result view"),
    SQL_TAB("SQL tab"),
    AGGREGATION_TAB("Aggregate tab"),
    QUERY_PROFILER("Query profiler tab");

    private final String tabName;

    TabKind(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
    
}
