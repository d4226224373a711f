package app.utils.sqlexport;

/**
 * Counts of an export: documents mapped, time spent writing, rows (or statements) sent, and
 * statements the target ran.
 */
public class ExportStats {
    private final long rowCount;
    private final long batchTime;
    private final long insertedRows;
    private final long statementCount;

    public ExportStats(long rowCount, long batchTime, long insertedRows, long statementCount) {
        this.rowCount = rowCount;
        this.batchTime = batchTime;
        this.insertedRows = insertedRows;
        this.statementCount = statementCount;
    }

    @Override
    public String toString() {
        return rowCount + " document(s) mapped, " + insertedRows + " statement(s) sent, " + statementCount
                + " run, " + batchTime + " ms writing";
    }
}
