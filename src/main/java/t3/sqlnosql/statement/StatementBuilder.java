/*
 * Produces identifier quoting and database-switch statements, chosen by the SqlFormat given at
 * construction; subclasses can override either one.
 */
package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

/**
 * Writes the SQL text of a server type: quoted identifiers and the statement that switches databases.
 */
public class StatementBuilder {
    private final SqlFormat format;

    public StatementBuilder(SqlFormat format) {
        this.format = format;
    }

    public String quote(String identifier) {
        return switch (format) {
            // Each style doubles its closing quote character inside the name, e.g. a]b becomes
            // [a]]b] for SQL Server, so the name cannot end the quoting early.
            case MYSQL, MARIADB -> "`" + identifier.replace("`", "``") + "`";
            case SQLSERVER, SYBASE -> "[" + identifier.replace("]", "]]") + "]";
            default -> "\"" + identifier.replace("\"", "\"\"") + "\"";
        };
    }

    public String useDatabase(String name) {
        return switch (format) {
            case POSTGRESQL -> "SET search_path TO " + quote(name);
            case ORACLE -> "ALTER SESSION SET CURRENT_SCHEMA = " + quote(name);
            // Every other format uses USE.
            default -> "USE " + quote(name);
        };
    }
}
