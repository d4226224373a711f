package t3.sqlnosql;

/**
 * A statement to run on a SQL server, as SQL text.
 */
public interface SqlStatement {
    String toSqlString();
}
