/*
 * Catalog level of the MSSQL/Sybase tree, labelled with the catalog name and drawn with the
 * database icon.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

/**
 * One catalog. Its children are a CatalogSchemaNode for each schema found in it.
 */
class DatabaseCatalogNode extends FilteredTreeNode {

    private final String catalogName;
    final ConnectionContext context;

    public DatabaseCatalogNode(ConnectionContext connectionContext, String databaseName) {
        super(connectionContext);
        this.context = connectionContext;
        this.catalogName = databaseName;
    }

    @Override
    public String getText() {
        return catalogName;
    }

    /**
     * Schemas are those holding prefetched tables of this catalog. Without a prefetch they are
     * queried per catalog, and on timeout the loader falls back to every schema of the connection,
     * not just this catalog's.
     */
    @Override
    public List loadChildren(TableLoader tableLoader) {
        return tableLoader.getSchemas(catalogName).stream()
                .map(s -> new CatalogSchemaNode(context, catalogName, s))
                .collect(Collectors.toList());
    }

    @Override
    public Image getImage() {
        return ConnectionContext.databaseIcon.get();
    }
}
