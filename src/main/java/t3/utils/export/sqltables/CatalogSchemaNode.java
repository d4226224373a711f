/*
 * A tree node for one schema in a catalog, shown by its schema name. Its children are one
 * ObjectTypeNode for each object type the loader reports for that catalog and schema, and each
 * child gets this node's ConnectionContext.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class CatalogSchemaNode extends FilteredTreeNode {
    private final String catalogName;
    private final String schemaName;
    final ConnectionContext tree;

    public CatalogSchemaNode(ConnectionContext tree, String catalogName, String schemaName) {
        super(tree);
        this.tree = tree;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
    }

    @Override
    public String getText() {
        return schemaName;
    }

    @Override
    public List loadChildren(TableLoader loader) {
        // The children come in the iteration order of the returned Set, and there is one node per
        // type.
        final Set types = loader.getTypes(catalogName, schemaName);
        return (List) types.stream()
                .map(t -> new ObjectTypeNode(tree, catalogName, schemaName, (String) t))
                .collect(Collectors.toList());
    }

    @Override
    public Image getImage() {
        return ConnectionContext.layeredIcon.get();
    }
}
