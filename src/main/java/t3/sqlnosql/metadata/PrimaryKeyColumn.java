/*
 * Holds one row of a DatabaseMetaData.getPrimaryKeys result, which TableInfo.describe sorts by key
 * position and reduces to column names.
 */
package t3.sqlnosql.metadata;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;

class PrimaryKeyColumn {

    private final String catalog;
    private final String schema;
    private final String tableName;
    private final String columnName;
    private final int keySeq;
    private final String pkName;

    final TableInfo owner;

    PrimaryKeyColumn(TableInfo owner, ResultSet rs) throws SQLException {
        this.owner = owner;
        this.catalog = rs.getString("TABLE_CAT");
        this.schema = rs.getString("TABLE_SCHEM");
        this.tableName = rs.getString("TABLE_NAME");
        this.columnName = rs.getString("COLUMN_NAME");
        this.keySeq = rs.getInt("KEY_SEQ");
        this.pkName = rs.getString("PK_NAME");
    }

    public int getIndex() {
        // KEY_SEQ counts from 1 within a key, so the first key column gets index 0.
        return keySeq - 1;
    }

    public String getColumnName() {
        // A null name becomes the empty string, which describe then filters out.
        return Strings.nullToEmpty(columnName);
    }
}
