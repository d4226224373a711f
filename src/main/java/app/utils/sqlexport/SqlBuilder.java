/*
 * Turns the config's tables and each record's rows into statement pairs: the forward statement
 * does the export step and the reverse statement undoes it. All SQL text comes from the dialect
 * that the config's type mapper supplies. The optional schema name qualifies every table name.
 * Drops walk the tables in reverse config order, while creates and constraints walk them in config
 * order, so the config is expected to list parent tables before their children. Insert SQL is
 * built once per table and reused for every later record.
 */
package app.utils.sqlexport;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t3.sqlnosql.SqlStatement;
import t3.utils.sqlexport.model.ExportConfig;
import t3.utils.sqlexport.model.ExportRecord;
import t3.utils.sqlexport.model.SchemaDefinition;
import t3.utils.sqlexport.model.TargetTable;

/**
 * Builds the statements of an export and the statements that undo them, in the SQL of the
 * config's dialect: drops, tables, foreign keys and the rows. Values are bound as parameters.
 */
public class SqlBuilder {
    private final ExportConfig config;
    private final SqlDialect dialect;
    private final String schema;
    /**
     * Insert SQL per table, filled in by buildInsertStatements on the first row of that table and
     * kept for the builder's lifetime.
     */
    private final Map<TargetTable, String> inserts = new HashMap<>();

    public SqlBuilder(ExportConfig config) {
        this.config = config;
        this.dialect = config.getTypeMapper().getDialect();
        SchemaDefinition definition = config.getSchemaContext().getSchema();
        // A missing schema definition has the same effect as a blank schema name: table names stay
        // unqualified.
        this.schema = definition == null ? null : definition.getName();
    }

    private String name(TargetTable table) {
        String name = dialect.quote(table.getName());
        // For schema s and table t this gives quote(s) + "." + quote(t); without a schema it gives
        // quote(t) alone.
        return schema == null ? name : dialect.quote(schema) + "." + name;
    }

    private SqlStatement statement(String sql, List<Object> values) {
        // Each statement carries the dialect; statements built here with List.of() bind no values.
        return new BoundStatement(sql, values, dialect);
    }

    /** Child tables first, as they hold the foreign keys; a table that is not there is passed over. */
    public List<StatementPair> buildDropStatements(boolean cascade) {
        List<StatementPair> drops = new ArrayList<>();
        for (TargetTable table : Lists.reverse(config.getTables())) {
            String name = name(table);
            // Single quotes are doubled because the name sits inside a string literal in the
            // Oracle, DB2 and Sybase forms; a quote in a name, as in it's, becomes it''s.
            String quoted = name.replace("'", "''");
            String sql = switch (dialect.getFormat()) {
                // The handler swallows only error code -942 and re-raises any other error, which
                // gives the skip-if-missing rule on Oracle.
                case ORACLE -> "BEGIN EXECUTE IMMEDIATE 'DROP TABLE " + quoted + (cascade ? " CASCADE CONSTRAINTS" : "")
                        + "'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";
                // DB2 continues past SQLSTATE 42704 through the empty handler; the cascade flag is
                // ignored here.
                case DB2 -> "BEGIN DECLARE CONTINUE HANDLER FOR SQLSTATE '42704' BEGIN END; EXECUTE IMMEDIATE 'DROP TABLE "
                        + quoted + "'; END";
                // Sybase checks OBJECT_ID with the escaped name but drops by the plain name; the
                // cascade flag is ignored.
                case SYBASE -> "IF OBJECT_ID('" + quoted + "') IS NOT NULL DROP TABLE " + name;
                case SQLSERVER -> "DROP TABLE IF EXISTS " + name;
                // Every other format, such as MySQL and PostgreSQL, adds CASCADE when asked.
                default -> "DROP TABLE IF EXISTS " + name + (cascade ? " CASCADE" : "");
            };
            // The reverse is null because a drop cannot be undone.
            drops.add(new StatementPair(statement(sql, List.of()), null));
        }
        return drops;
    }

    /** The empty tables, parents first, each undone by dropping it. */
    public List<StatementPair> buildPlaceholders() {
        List<StatementPair> creates = new ArrayList<>();
        for (TargetTable table : config.getTables()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name(table)).append(" (");
            for (TargetTable.Column column : table.getColumns()) {
                // The column type comes from the table's own type mapper. NOT NULL goes only on
                // the column that is the primary key object itself (an identity comparison).
                sql.append(dialect.quote(column.name())).append(' ').append(table.getTypeMapper().sqlType(column.kind()))
                        .append(column == table.getPrimaryKey() ? " NOT NULL" : "").append(", ");
            }
            // Each column ends with ", ", so the PRIMARY KEY clause closes the list: columns id
            // and name give CREATE TABLE t (id type NOT NULL, name type, PRIMARY KEY (id)), with
            // names quoted.
            sql.append("PRIMARY KEY (").append(dialect.quote(table.getPrimaryKey().name())).append("))");
            creates.add(new StatementPair(statement(sql.toString(), List.of()),
                    statement("DROP TABLE " + name(table), List.of())));
        }
        return creates;
    }

    /** The foreign keys from child rows to their parent rows. */
    public List<StatementPair> buildConstraints() {
        List<StatementPair> constraints = new ArrayList<>();
        for (TargetTable table : config.getTables()) {
            // Tables without a parent get no foreign key.
            if (table.getParent() == null) {
                continue;
            }
            String constraint = dialect.quote(table.getConstraintName());
            // The child's foreign key column references the parent's primary key column.
            String sql = "ALTER TABLE " + name(table) + " ADD CONSTRAINT " + constraint + " FOREIGN KEY ("
                    + dialect.quote(table.getForeignKey().name()) + ") REFERENCES " + name(table.getParent()) + " ("
                    + dialect.quote(table.getParent().getPrimaryKey().name()) + ")";
            // Formats that report isMySQL use DROP FOREIGN KEY; all others use DROP CONSTRAINT.
            String drop = "ALTER TABLE " + name(table) + (dialect.getFormat().isMySQL() ? " DROP FOREIGN KEY "
                    : " DROP CONSTRAINT ") + constraint;
            constraints.add(new StatementPair(statement(sql, List.of()), statement(drop, List.of())));
        }
        return constraints;
    }

    /** One insert per row, each undone by deleting the row by its key. */
    public List<StatementPair> buildInsertStatements(ExportRecord record) {
        List<StatementPair> rows = new ArrayList<>();
        for (ExportRecord.Row row : record.getRows()) {
            TargetTable table = row.table();
            String insert = inserts.computeIfAbsent(table, t -> {
                List<String> names = t.getColumns().stream().map(c -> dialect.quote(c.name())).toList();
                return "INSERT INTO " + name(t) + " (" + String.join(", ", names) + ") VALUES ("
                        + String.join(", ", names.stream().map(n -> "?").toList()) + ")";
            });
            // Only the first row value is bound to the delete, so row values are expected in
            // column order with the primary key first.
            String delete = "DELETE FROM " + name(table) + " WHERE " + dialect.quote(table.getPrimaryKey().name()) + " = ?";
            rows.add(new StatementPair(statement(insert, row.values()), statement(delete, List.of(row.values().get(0)))));
        }
        return rows;
    }
}
