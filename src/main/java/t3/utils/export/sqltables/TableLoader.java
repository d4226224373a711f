/*
 * Answers the tree's metadata questions (catalogs, schemas, types, tables) for one session. The
 * first query triggers a single prefetch of every table. When it succeeds, all answers come from
 * that in-memory list; otherwise each query goes to the connection. allTablesLoaded completes true
 * after a successful prefetch, and false when the format is skipped or the fetch times out. Nodes
 * and FilterTableTree use that result to choose inline loading, folder hiding and expansion.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.pmw.tinylog.Logger;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.metadata.SqlSession;
import t3.sqlnosql.metadata.NamedDatabaseItem;
import t3.sqlnosql.metadata.TableInfo;

class TableLoader {

    private final SqlSession connection;
    /**
     * Null until a prefetch succeeds; a skipped or timed-out prefetch leaves it null for the
     * loader's lifetime, so every later query goes to the connection.
     */
    private List<TableInfo> allTables = null;
    private boolean loadStarted = false;
    private CompletableFuture<Boolean> allTablesFuture = new CompletableFuture<>();

    public TableLoader(SqlSession connection) {
        this.connection = connection;
    }

    final CompletableFuture<Boolean> allTablesLoaded() {
        return allTablesFuture;
    }

    private void loadAllTables() {
        // Only the first call does any work; later calls return at once, including calls made
        // after a timeout.
        if (loadStarted) {
            return;
        }
        try {
            loadStarted = true;
            SqlFormat f = connection.getConnectionInfo().getFormat();
            // MSSQL/Sybase without a database and Oracle are not prefetched; their tables are fetched on demand
            if ((f.isMSSQL() || f.isSybase()) && connection.getConnectionInfo().getDatabase().isEmpty() || f == SqlFormat.ORACLE ) {
                allTablesFuture.complete(false);
                return;
            }
            // Null catalog, schema and type ask for all tables; when the timeout argument expires,
            // control lands in the catch below.
            allTables = connection.fetchTables(null, null, (String[]) null, 5000);
            allTablesFuture.complete(true);
        } catch (TimeoutException e) {
            allTablesFuture.complete(false);
            Logger.debug("Loading all tables took too long. Fallback into fetching on demand");
        }
    }

    /**
     * Nulls skip the catalog or schema filter. Types are collected into a set, so duplicates
     * collapse and null types are dropped. On-demand reads use a shorter timeout and, if it
     * expires, return every table type the connection knows.
     */
    final Set<String> getTypes(String catalog, String schema) {
        loadAllTables();
        if (allTables != null) {
            Stream<TableInfo> stream = allTables.stream();
            if (catalog != null) {
                stream = stream.filter(c -> c.getCatalog().equals(catalog));
            }
            if (schema != null) {
                stream = stream.filter(c -> c.getSchema().equals(schema));
            }
            return stream.map(TableInfo::getType).filter(Objects::nonNull).collect(Collectors.toSet());
        } else {
            try {
                return connection.fetchTables(catalog, schema, (String[]) null, 2000).stream().map(TableInfo::getType).filter(Objects::nonNull).collect(Collectors.toSet());
            } catch (TimeoutException e) {
                Logger.debug("Reading types from tables took too long. Returning all types instead.");
                return connection.getTableTypes();
            }
        }
    }

    final List<String> getCatalogs() {
        loadAllTables();
        if (allTables != null) {
            // distinct keeps the first-seen order of the prefetched tables.
            return allTables.stream().map(TableInfo::getCatalog).distinct().collect(Collectors.toList());
        } else {
            return connection.getCatalogs().stream().map(NamedDatabaseItem::getName).collect(Collectors.toList());
        }
    }

    /**
     * Both paths sort the names, so the fallback in getSchemas also returns a sorted list.
     */
    final List<String> getAllSchemas() {
        loadAllTables();
        if (allTables != null) {
            return allTables.stream().map(TableInfo::getSchema).distinct().sorted(String::compareTo).collect(Collectors.toList());
        } else {
            return connection.getSchemas().stream().map(NamedDatabaseItem::getName).sorted(String::compareTo).collect(Collectors.toList());
        }
    }

    /**
     * On timeout this falls back to every schema of the connection, ignoring the catalog argument.
     */
    final List<String> getSchemas(String catalog) {
        loadAllTables();
        if (allTables != null) {
            Stream<TableInfo> stream = allTables.stream();
            if (catalog != null) {
                stream = stream.filter(c -> c.getCatalog().equals(catalog));
            }
            return stream.map(TableInfo::getSchema).distinct().collect(Collectors.toList());
        } else {
            try {
                return connection.fetchTables(catalog, null, (String[]) null, 2000).stream().map(TableInfo::getSchema).distinct().collect(Collectors.toList());
            } catch (TimeoutException e) {
                Logger.debug("Reading schemas from tables took too long. Returning all schemas instead.");
                return getAllSchemas();
            }
        }
    }

    /**
     * Prefetched matching puts the argument on the left of equals, so tables lacking a catalog,
     * schema or type simply do not match. On demand, the connection is asked with the name pattern
     * "%" and the one requested type.
     */
    final List<TableInfo> getTables(String catalog, String schema, String type) {
        loadAllTables();
        if (allTables != null) {
            Stream<TableInfo> stream = allTables.stream();
            if (catalog != null) {
                stream = stream.filter(c -> catalog.equals(c.getCatalog()));
            }
            if (schema != null) {
                stream = stream.filter(c -> schema.equals(c.getSchema()));
            }
            if (type != null) {
                stream = stream.filter(c -> type.equals(c.getType()));
            }
            return stream.collect(Collectors.toList());
        } else {
            return connection.getTables(catalog, schema, "%", new String[]{type});
        }
    }


}
