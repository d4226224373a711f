/*
 * Tree node for one schema, labelled with the schema name and shown with the connection's database
 * icon. Its children are one ObjectTypeNode per object type the loader reports for the schema,
 * built with a null catalog.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class SchemaNode extends FilteredTreeNode {
    private final String schemaName;
    final ConnectionContext tree;

    public SchemaNode(ConnectionContext tree, String schemaName) {
        super(tree);
        this.tree = tree;
        this.schemaName = schemaName;
    }

    @Override
    public String getText() {
        return schemaName;
    }

    @Override
    public List loadChildren(TableLoader loader) {
        // Types are looked up by schema name alone, with catalog passed as null; the set's
        // elements are cast to String.
        final Set types = loader.getTypes(null, schemaName);
        return (List) types.stream()
                .map(t -> new ObjectTypeNode(tree, null, schemaName, (String) t))
                .collect(Collectors.toList());
    }

    @Override
    public Image getImage() {
        return ConnectionContext.databaseIcon.get();
    }
}
