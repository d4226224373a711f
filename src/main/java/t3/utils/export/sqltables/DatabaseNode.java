/*
 * One MySQL database below MySqlRootNode, labelled with its name, whose children are folders for
 * each table type found in it.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class DatabaseNode extends FilteredTreeNode {

    private final String databaseName;
    final ConnectionContext context;

    public DatabaseNode(ConnectionContext connectionContext, String databaseName) {
        super(connectionContext);
        this.context = connectionContext;
        this.databaseName = databaseName;
    }

    @Override
    public String getText() {
        return databaseName;
    }

    /**
     * Schema is passed as null, so the types here, and later the tables of each ObjectTypeNode,
     * are gathered across the whole database with no schema filter.
     */
    @Override
    public List loadChildren(TableLoader tableLoader) {
        return tableLoader.getTypes(databaseName, null).stream()
                .map(s -> new ObjectTypeNode(context, databaseName, null, s))
                .collect(Collectors.toList());
    }

    @Override
    public Image getImage() {
        return ConnectionContext.databaseIcon.get();
    }
}
