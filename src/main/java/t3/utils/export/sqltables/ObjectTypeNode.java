/*
 * Folder for one table type within a database or schema; its children are one TableNode per
 * matching table. FilteredTreeNode reads typeName both to apply the type filter and to hide
 * folders emptied by the name filter.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class ObjectTypeNode extends FilteredTreeNode {

    private final String databaseName;
    private final String schemaName;
    final String typeName;
    final ConnectionContext context;

    public ObjectTypeNode(ConnectionContext connectionContext, String databaseName, String schemaName, String typeName) {
        super(connectionContext);
        this.context = connectionContext;
        this.databaseName = databaseName;
        this.schemaName = schemaName;
        this.typeName = typeName;
    }

    @Override
    public String getText() {
        return typeName;
    }

    /**
     * With prefetched tables, a null databaseName or schemaName leaves that level unfiltered.
     */
    @Override
    public List loadChildren(TableLoader tableLoader) {
        return tableLoader.getTables(databaseName, schemaName, typeName).stream()
                .map(t -> new TableNode(context, t))
                .collect(Collectors.toList());
    }

    @Override
    public Image getImage() {
        return ConnectionContext.openFolderIcon.get();
    }
}
