package t3.sqlnosql.metadata;

import java.util.List;

/**
 * The column pairs of one foreign key, in key order.
 */
public class ForeignKeyGroup {
    final ForeignKeyId keyId;
    final List<ForeignKeyRow> rows;

    final TableInfo owner;

    ForeignKeyGroup(TableInfo owner, ForeignKeyId keyId, List<ForeignKeyRow> rows) {
        this.owner = owner;
        this.keyId = keyId;
        this.rows = rows;
    }
}
