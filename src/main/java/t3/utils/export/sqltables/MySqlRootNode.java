/*
 * Root of the MySQL tree, with one DatabaseNode per catalog name and no text or image of its own,
 * so MySQL databases are read as catalogs.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class MySqlRootNode extends FilteredTreeNode {
    final ConnectionContext context;

    MySqlRootNode(ConnectionContext connectionContext) {
        super(connectionContext);
        context = connectionContext;
    }

    @Override
    public List loadChildren(TableLoader tableLoader) {
        return tableLoader.getCatalogs().stream().map(c -> new DatabaseNode(context, c)).collect(Collectors.toList());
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
