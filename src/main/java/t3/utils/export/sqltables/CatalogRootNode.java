/*
 * Root of the tree for catalog-based servers: its children are one DatabaseCatalogNode per catalog
 * name the TableLoader reports, and it supplies no label or icon of its own.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class CatalogRootNode extends FilteredTreeNode {
    final ConnectionContext context;
    CatalogRootNode(ConnectionContext connectionContext) {
        super(connectionContext);
        context = connectionContext;
    }

    @Override
    public List loadChildren(TableLoader tableLoader) {
        return tableLoader.getCatalogs().stream().map(c -> new DatabaseCatalogNode(context, c)).collect(Collectors.toList());
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public Image getImage() {
        return null;
    }
}
