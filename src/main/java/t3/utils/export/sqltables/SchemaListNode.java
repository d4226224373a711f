/*
 * Root tree node whose children are one SchemaNode per schema the loader returns, each sharing
 * this node's ConnectionContext. It has no text and no image of its own.
 */
package t3.utils.export.sqltables;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;

class SchemaListNode extends FilteredTreeNode {
    final ConnectionContext tree;

    SchemaListNode(ConnectionContext tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    public List loadChildren(TableLoader loader) {
        // Raw list; each element is cast to String as it is mapped, so a non-string schema entry
        // would throw ClassCastException.
        final List schemas = loader.getAllSchemas();
        return (List) schemas.stream()
                .map(schema -> new SchemaNode(tree, (String) schema))
                .collect(Collectors.toList());
    }

    @Override
    public String getText() {
        // No label and no icon for the root.
        return null;
    }

    @Override
    public Image getImage() {
        return null;
    }
}
