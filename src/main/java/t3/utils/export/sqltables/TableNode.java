/*
 * Leaf tree entry wrapping one TableInfo: it is labelled with the table name, reports no children
 * and hands out the table through getTable. Equality and hash code depend only on the wrapped
 * table, so two nodes for the same table under different contexts compare equal.
 */
package t3.utils.export.sqltables;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.graphics.Image;

import t3.sqlnosql.metadata.TableInfo;

class TableNode extends AbstractTableEntry {
    final TableInfo table;
    final ConnectionContext tree;

    public TableNode(ConnectionContext tree, TableInfo table) {
        this.tree = tree;
        this.table = table;
    }

    @Override
    public String getText() {
        return table.getName();
    }

    @Override
    public Image getImage() {
        return ConnectionContext.tableIcon.get();
    }

    @Override
    public CompletableFuture getChildren() {
        // Returns null rather than a future; hasChildren reports false, since isLeaf is true.
        return null;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean hasChildren() {
        return !isLeaf();
    }

    @Override
    public TableInfo getTable() {
        return table;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a TableNode.
        if (o == null || getClass() != o.getClass()) return false;
        TableNode that = (TableNode) o;
        return Objects.equals(table, that.table);
    }

    @Override
    public int hashCode() {
        return Objects.hash(table);
    }
}
