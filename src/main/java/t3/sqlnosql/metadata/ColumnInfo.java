/*
 * Captures one row of a JDBC DatabaseMetaData.getColumns result as an immutable value, read in the
 * constructor while the cursor sits on that row. TableInfo.describe sorts these by getIndex and
 * reads the name, type code, type name and decimal digits to build column definitions. get exposes
 * only the column name, as a one-element collection.
 */
package t3.sqlnosql.metadata;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;

import app.utils.CollectionSupplier;
import t3.sqlnosql.schema.SqlType;

class ColumnInfo implements CollectionSupplier {

    private final String catalog;
    private final String schema;
    private final String tableName;
    private final String columnName;
    private final int dataType;
    private final String typeName;
    private final int columnSize;
    private final int bufferLength;

    // can be NULL
    private final Integer decimalDigits;

    private final int numPrecRadix;

    /**
     * indicates code from DatabaseMetaData for nullable vs not nullable
     */
    private final int nullable;
    private final String remarks;
    private final String columnDef;
    private final int sqlDataType;
    private final int sqlDatetimeSub;
    private final int charOctetLength;

    /**
     * one based
     */
    private final int ordinalPosition;
    private final String isNullableText;
    private final int sourceDataType;

    final SqlSession database;

    /**
     * Each value is read by its standard getColumns label, so the result set must come from
     * getColumns or carry the same labels. The session is kept only so callers can reach it
     * through getDatabase.
     */
    ColumnInfo(SqlSession database, ResultSet rs) throws SQLException {
        this.database = database;

        this.catalog = rs.getString("TABLE_CAT");
        this.schema = rs.getString("TABLE_SCHEM");
        this.tableName = rs.getString("TABLE_NAME");
        this.columnName = rs.getString("COLUMN_NAME");
        this.dataType = rs.getInt("DATA_TYPE");
        this.typeName = rs.getString("TYPE_NAME");
        this.columnSize = rs.getInt("COLUMN_SIZE");
        this.bufferLength = rs.getInt("BUFFER_LENGTH");

        // jdbc returns int 0 if null - cannot distinguish metadata being 0 vs null, so we test with wasNull
        final int decimalDigits = rs.getInt("DECIMAL_DIGITS");
        // wasNull reports on the getInt call just before it, so no other column read may come
        // between the two.
        if(rs.wasNull())
            this.decimalDigits = null;
        else
            this.decimalDigits = decimalDigits;

        this.numPrecRadix = rs.getInt("NUM_PREC_RADIX");;
        this.nullable = rs.getInt("NULLABLE");
        this.remarks = rs.getString("REMARKS");
        this.columnDef = rs.getString("COLUMN_DEF");
        this.sqlDataType = rs.getInt("SQL_DATA_TYPE");
        this.sqlDatetimeSub = rs.getInt("SQL_DATETIME_SUB");
        this.charOctetLength = rs.getInt("CHAR_OCTET_LENGTH");
        this.ordinalPosition = rs.getInt("ORDINAL_POSITION");
        this.isNullableText = rs.getString("IS_NULLABLE");
        this.sourceDataType = rs.getInt("SOURCE_DATA_TYPE");
    }

    public String getName() {
        return columnName;
    }

    public int getIndex() {
        // ORDINAL_POSITION counts from 1, so position 1 becomes index 0; a NULL position, which
        // getInt reads as 0, gives -1.
        return ordinalPosition - 1; // begin 0 based
    }

    public SqlSession getDatabase() {
        return database;
    }

    public boolean isNullableColumn() {
        // Returns true when IS_NULLABLE reads YES in any letter case or the NULLABLE code is
        // columnNullable; an empty IS_NULLABLE together with columnNullableUnknown gives false.
        return "YES".equals(isNullableText.toUpperCase()) || (nullable == DatabaseMetaData.columnNullable);
    }

    final String getTypeName() {
        return typeName;
    }

    SqlType getDataType() {
        // Looks up the SqlType for the java.sql.Types code held in DATA_TYPE.
        return SqlType.byCode(dataType);
    }

    final Integer getDecimalDigits() {
        return decimalDigits;
    }

    @Override
    public Collection get() {
        return Collections.singletonList(getName());
    }
}
