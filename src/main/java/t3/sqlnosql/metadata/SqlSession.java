/*
 * Wraps one JDBC Connection for a SQL connection record and turns each SQLException from metadata
 * reads, transactions and statement runs into a MetadataException carrying the driver's message.
 * The DatabaseMetaData is read once in the constructor and shared by the catalog, schema,
 * table-type and table lookups. Statements are built here from SqlStatement text and parameters.
 * The statement that switches databases comes from a StatementBuilder, taken fresh from the
 * supplier on each call. Closing runs the close listeners first, then closes the connection, then
 * runs the closer set by withCloser.
 */
package t3.sqlnosql.metadata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import app.utils.WorkerThread;
import app.utils.connman.ManagedConnection;
import t3.sqlnosql.MetadataException;
import t3.sqlnosql.SqlStatement;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * An open JDBC session of a SQL connection record: its catalogs, schemas and tables, and the statements
 * run on it. SQL errors come out as MetadataException.
 */
public class SqlSession implements ManagedConnection {
    private final SqlConnectionInfo connectionInfo;
    private final Connection connection;
    private final Supplier<StatementBuilder> statementBuilder;
    private final SessionSettings sessionSettings;
    final DatabaseMetaData metaData;
    /**
     * Copy-on-write, so listeners can be added while close iterates over them.
     */
    private final List<Runnable> closeListeners = new CopyOnWriteArrayList<>();
    /**
     * A no-op until withCloser replaces it, so close can always call it.
     */
    private AutoCloseable closer = () -> { };

    public SqlSession(SqlConnectionInfo connectionInfo, Connection connection,
            Supplier<StatementBuilder> statementBuilder, SessionSettings sessionSettings) {
        this.connectionInfo = connectionInfo;
        this.connection = connection;
        this.statementBuilder = statementBuilder;
        this.sessionSettings = sessionSettings;
        try {
            // Read once here; if this fails, no session object is made.
            this.metaData = connection.getMetaData();
        } catch (SQLException e) {
            throw new MetadataException("Failed to read the database metadata: " + e.getMessage(), e);
        }
    }

    /** Also runs closer when the session closes, after the JDBC connection. */
    public SqlSession withCloser(AutoCloseable closer) {
        // Replaces any earlier closer, so only the last one set runs.
        this.closer = closer;
        return this;
    }

    public SqlConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public DatabaseMetaData getMetaData() {
        return metaData;
    }

    public void addCloseListener(Runnable listener) {
        closeListeners.add(listener);
    }

    public List<NamedDatabaseItem> getCatalogs() {
        return readColumn(metaData::getCatalogs, "TABLE_CAT", "catalogs").stream()
                .map(name -> new NamedDatabaseItem(this, name)).toList();
    }

    public List<NamedDatabaseItem> getSchemas() {
        return readColumn(metaData::getSchemas, "TABLE_SCHEM", "schemas").stream()
                .map(name -> new NamedDatabaseItem(this, name)).toList();
    }

    public Set<String> getTableTypes() {
        // The set keeps the driver's order and drops repeated type names.
        return new LinkedHashSet<>(readColumn(metaData::getTableTypes, "TABLE_TYPE", "table types"));
    }

    private interface MetadataQuery {
        ResultSet run() throws SQLException;
    }

    /**
     * Collects one string column from every row of a metadata result set and closes the set
     * afterwards. SQL null values stay in the list as null. The what argument only names the
     * lookup in the error message.
     */
    private static List<String> readColumn(MetadataQuery query, String column, String what) {
        List<String> values = new ArrayList<>();
        try (ResultSet rs = query.run()) {
            while (rs.next()) {
                values.add(rs.getString(column));
            }
        } catch (SQLException e) {
            throw new MetadataException("Failed to get " + what + ": " + e.getMessage(), e);
        }
        return values;
    }

    /** Null catalog, schema or types mean any; the patterns are JDBC LIKE patterns. */
    public List<TableInfo> getTables(String catalog, String schemaPattern, String tablePattern, String[] types) {
        List<TableInfo> tables = new ArrayList<>();
        try (ResultSet rs = metaData.getTables(catalog, schemaPattern, tablePattern, types)) {
            while (rs.next()) {
                tables.add(new TableInfo(this, rs));
            }
        } catch (SQLException e) {
            throw new MetadataException("Failed to get tables: " + e.getMessage(), e);
        }
        return tables;
    }

    /** The tables of the database the session is in. */
    public List<TableInfo> getTables() {
        try {
            // Uses the connection's current catalog and schema, with pattern % to match every
            // table name. A null from either getter is passed on, and JDBC treats it as not
            // narrowing the search.
            return getTables(connection.getCatalog(), connection.getSchema(), "%", null);
        } catch (SQLException e) {
            throw new MetadataException("Failed to get tables: " + e.getMessage(), e);
        }
    }

    public List getTableNames() {
        return getTables().stream().map(TableInfo::getName).toList();
    }

    /** Like getTables for every table name, but gives up after timeoutMillis. */
    public List<TableInfo> fetchTables(String catalog, String schema, String[] types, int timeoutMillis)
            throws TimeoutException {
        // The lookup runs on a worker thread so this call can stop waiting after timeoutMillis. A
        // TimeoutException from get goes to the caller.
        Future<List<TableInfo>> tables = WorkerThread.submit(() -> getTables(catalog, schema, "%", types),
                "Fetch SQL tables");
        try {
            return tables.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // Unwraps the exception the task threw, so callers see the same error getTables would
            // give.
            throw (MetadataException) e.getCause();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new MetadataException("Interrupted while fetching tables", e);
        }
    }

    /** Makes the database (the catalog or schema, as the server type has it) the session's current one. */
    public void useDatabase(String name) {
        // Takes a new builder from the supplier on each call; the text differs by server type,
        // e.g. USE, SET search_path TO or SET SCHEMA.
        execute(statementBuilder.get().useDatabase(name));
    }

    public String getCurrentSchema() {
        try {
            // SessionSettings decides how the current database is read from the connection.
            return sessionSettings.currentDatabase(connection);
        } catch (SQLException e) {
            throw new MetadataException("Failed to read the current database: " + e.getMessage(), e);
        }
    }

    public void setAutoCommit(boolean autoCommit) {
        try {
            connection.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new MetadataException("Failed to set auto-commit: " + e.getMessage(), e);
        }
    }

    public void commit() {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new MetadataException("Commit failed: " + e.getMessage(), e);
        }
    }

    public void rollback() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new MetadataException("Rollback failed: " + e.getMessage(), e);
        }
    }

    /**
     * Runs the statements as JDBC batches: each run of statements with the same text and bound
     * values is one prepared batch, each run of statements without values one plain batch. Returns
     * how many statements ran.
     */
    public int executeBatch(List<SqlStatement> statements) {
        int count = 0;
        try {
            // Each pass handles the run that begins at start and sets end just past it, so the
            // next pass starts there.
            for (int start = 0, end; start < statements.size(); start = end) {
                SqlStatement first = statements.get(start);
                boolean bound = !first.getParameters().isEmpty();
                end = start + 1;
                // A bound run grows while the next statement has the same SQL text as the first.
                // An unbound run grows while the next statement has no parameters. Example: texts
                // A, A, B with parameters, then C, D without, then A with them, give runs [0,2),
                // [2,3), [3,5) and [5,6). That is three prepared batches and one plain batch.
                while (end < statements.size() && (bound ? statements.get(end).getSql().equals(first.getSql())
                        : statements.get(end).getParameters().isEmpty())) {
                    end++;
                }
                if (bound) {
                    try (PreparedStatement statement = connection.prepareStatement(first.getSql())) {
                        for (SqlStatement sql : statements.subList(start, end)) {
                            bind(statement, sql);
                            statement.addBatch();
                        }
                        // The update-count array has one entry per batched statement, so count
                        // grows by the run's length.
                        count += statement.executeBatch().length;
                    }
                } else {
                    try (Statement statement = connection.createStatement()) {
                        for (SqlStatement sql : statements.subList(start, end)) {
                            statement.addBatch(sql.getSql());
                        }
                        count += statement.executeBatch().length;
                    }
                }
            }
            return count;
        } catch (SQLException e) {
            // Batches sent before the failing one have already run. Undoing them is left to the
            // caller's rollback when auto-commit is off.
            throw new MetadataException("Batch failed: " + e.getMessage(), e);
        }
    }

    /** Runs the statements one by one, stopping at the first that fails. */
    public void executeStatements(List<SqlStatement> statements) {
        for (SqlStatement sql : statements) {
            if (sql.getParameters().isEmpty()) {
                // Statements without parameters run as plain statements.
                execute(sql.getSql());
                continue;
            }
            try (PreparedStatement statement = connection.prepareStatement(sql.getSql())) {
                bind(statement, sql);
                statement.execute();
            } catch (SQLException e) {
                // The message adds the statement's SQL text form to show which one failed;
                // statements before it have already run.
                throw new MetadataException("Statement failed: " + e.getMessage() + "\n" + sql.toSqlString(), e);
            }
        }
    }

    private static void bind(PreparedStatement statement, SqlStatement sql) throws SQLException {
        List<Object> values = sql.getParameters();
        for (int i = 0; i < values.size(); i++) {
            // JDBC parameter indexes start at 1, so value i goes to position i + 1.
            statement.setObject(i + 1, values.get(i));
        }
    }

    /** A statement of the SQL for the caller to run and close. */
    public PreparedStatement prepareStatement(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new MetadataException("Statement failed: " + e.getMessage() + "\n" + sql, e);
        }
    }

    private void execute(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new MetadataException("Statement failed: " + e.getMessage() + "\n" + sql, e);
        }
    }

    @Override
    public boolean isClosed() {
        try {
            return connection.isClosed();
        } catch (SQLException e) {
            // A connection whose state can't be read counts as closed.
            return true;
        }
    }

    @Override
    public void close() throws Exception {
        // Listeners run while the connection is still open.
        closeListeners.forEach(Runnable::run);
        try {
            connection.close();
        } finally {
            // In finally, so the closer runs even when closing the connection throws.
            closer.close();
        }
    }
}
