package t3.sqlnosql.metadata;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of DatabaseMetaData.getImportedKeys or getExportedKeys: one column pair of a foreign key.
 */
class ForeignKeyRow {
    final String pkCatalog;
    final String pkSchema;
    final String pkTable;
    final String pkColumn;
    final String fkCatalog;
    final String fkSchema;
    final String fkTable;
    final String fkColumn;
    private final int keySeq;
    final String fkName;
    final String pkName;

    final TableInfo owner;

    ForeignKeyRow(TableInfo owner, ResultSet rs) throws SQLException {
        this.owner = owner;
        this.pkCatalog = rs.getString("PKTABLE_CAT");
        this.pkSchema = rs.getString("PKTABLE_SCHEM");
        this.pkTable = rs.getString("PKTABLE_NAME");
        this.pkColumn = rs.getString("PKCOLUMN_NAME");
        this.fkCatalog = rs.getString("FKTABLE_CAT");
        this.fkSchema = rs.getString("FKTABLE_SCHEM");
        this.fkTable = rs.getString("FKTABLE_NAME");
        this.fkColumn = rs.getString("FKCOLUMN_NAME");
        this.keySeq = rs.getInt("KEY_SEQ");
        this.fkName = rs.getString("FK_NAME");
        this.pkName = rs.getString("PK_NAME");
    }

    /** The key the row belongs to: both tables and the two key names, so every column of one key shares it. */
    ForeignKeyId getKeyId() {
        return new ForeignKeyId(owner, pkCatalog, pkSchema, pkTable, pkName, fkCatalog, fkSchema, fkTable, fkName);
    }

    int getKeySequence() {
        return keySeq;
    }
}
