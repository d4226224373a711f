package app.utils.sqlexport;

import java.util.List;

import t3.sqlnosql.SqlStatement;

/**
 * SQL with a ? for each value (outside quotes). It runs with the values bound; as script text the values are
 * written as literals of the dialect and the statement ends with a semicolon.
 */
public class BoundStatement implements SqlStatement {
    private final String sql;
    private final List<Object> parameters;
    private final SqlDialect dialect;

    public BoundStatement(String sql, List<Object> parameters, SqlDialect dialect) {
        this.sql = sql;
        this.parameters = parameters;
        this.dialect = dialect;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public List<Object> getParameters() {
        return parameters;
    }

    @Override
    public String toSqlString() {
        StringBuilder text = new StringBuilder();
        int next = 0;
        char open = 0;
        // a ? inside a quoted name or string is text, not a value
        for (char c : sql.toCharArray()) {
            if (open == 0 && c == '?') {
                text.append(dialect.literal(parameters.get(next++)));
                continue;
            }
            if (open == 0 && (c == '"' || c == '`' || c == '\'' || c == '[')) {
                open = c == '[' ? ']' : c;
            } else if (c == open) {
                open = 0;
            }
            text.append(c);
        }
        return sql.endsWith(";") ? text.toString() : text.append(';').toString();
    }
}
