/*
 * Holds the per-session state shared by every node of one table tree: the TableLoader that queries
 * and caches table metadata, and the current name and type filters. FilteredTreeNode reads those
 * filters each time it hands out children. FilterTableTree sets the filters and then refreshes the
 * viewer, while createRootNode picks the tree shape from the session's SQL format.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

public class ConnectionContext {

    /**
     * Each supplier fetches its image from IconProvider on every get rather than once at class
     * load.
     */
    static final Supplier<Image> databaseIcon = () -> IconProvider.getImage(Icon.Database);
    static final Supplier<Image> layeredIcon = () -> IconProvider.getImage(Icon.Layered);
    static final Supplier<Image> openFolderIcon = () -> IconProvider.getImage(Icon.OpenConnectionsTreeFolder);
    static final Supplier<Image> tableIcon = () -> IconProvider.getImage(Icon.Table);

    private final SqlSession connection;
    final TableLoader tableLoader;

    List<String> tableNameFilter;
    TableTypeFilter typeFilter = TableTypeFilter.ALL;

    public ConnectionContext(SqlSession connection) {
        this.connection = connection;
        tableLoader = new TableLoader(connection);
    }

    public void setNameFilter(List<String> s) {
        tableNameFilter = s;
    }

    public void setTypeFilter(TableTypeFilter f) {
        this.typeFilter = f;
    }

    public CompletableFuture<Boolean> allTablesLoaded() {
        return tableLoader.allTablesLoaded();
    }

    /**
     * MySQL gets MySqlRootNode, and MSSQL and Sybase get CatalogRootNode. Postgres, Oracle and DB2
     * get SchemaListNode, and any other format throws.
     */
    public AbstractTableEntry createRootNode() {
        SqlFormat f = connection.getConnectionInfo().getFormat();
        if (f.isMySQL()) {
            return new MySqlRootNode(this);
        } else if (f.isPostgres()) {
            return new SchemaListNode(this);
        } else if (f.isOracle()) {
            return new SchemaListNode(this);
        } else if (f.isMSSQL()) {
            return new CatalogRootNode(this);
        } else if (f.isDB2()) {
            return new SchemaListNode(this);
        } else if (f.isSybase()) {
            return new CatalogRootNode(this);
        }
        throw new UnsupportedOperationException();
    }
}
