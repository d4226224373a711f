package app.utils.sqlexport;

import t3.sqlnosql.SqlStatement;

/**
 * A statement of an export and the statement that undoes it; the reverse is null where nothing can
 * be undone, as for a drop.
 */
public class StatementPair {
    private final SqlStatement forward;
    private final SqlStatement reverse;

    public StatementPair(SqlStatement forward, SqlStatement reverse) {
        this.forward = forward;
        this.reverse = reverse;
    }

    public SqlStatement getForward() {
        return forward;
    }

    public SqlStatement getReverse() {
        return reverse;
    }
}
