/*
 * Base for tree entries that are not leaves by default; getTable throws unless a subclass
 * overrides it.
 */
package t3.utils.export.sqltables;

import t3.sqlnosql.metadata.TableInfo;
import t3.utils.gui.LazyTreeNode;

public abstract class AbstractTableEntry implements LazyTreeNode {
    public boolean isLeaf() {
        return false;
    }

    public TableInfo getTable() {
        throw new UnsupportedOperationException();
    }
}
