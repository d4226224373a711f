package t3.sqlnosql;

import java.util.List;

/**
 * A statement to run on a SQL server, as SQL text.
 */
public interface SqlStatement {
    String toSqlString();

    /** The text run on the server, with a ? for each of getParameters(). */
    default String getSql() {
        return toSqlString();
    }

    default List<Object> getParameters() {
        return List.of();
    }
}
