/*
 * Describes one table, built from a DatabaseMetaData.getTables row or from explicit values, and
 * queries the session's metadata for its details. describe turns column rows into a TableDef in
 * ordinal order, with primary keys in key order. The imported and exported key methods group
 * foreign-key rows into one ForeignKeyGroup per key. Every metadata call gets catalog and schema
 * through getCatalog and getSchema, so a null is sent as the empty string.
 */
package t3.sqlnosql.metadata;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.pmw.tinylog.Logger;

import app.utils.CollectionSupplier;
import t3.sqlnosql.MetadataException;
import t3.sqlnosql.schema.TableDef;

public class TableInfo implements CollectionSupplier {

    private final String catalog;
    private final String schema;
    private final String name;
    private final String type;

    final SqlSession database;

    TableInfo(SqlSession database, String catalog, String schema, String name, String type) {
        this.database = database;
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.type = type;
    }

    TableInfo(SqlSession database, ResultSet set) throws SQLException {
        this.database = database;
        this.catalog = set.getString("TABLE_CAT");
        this.schema = set.getString("TABLE_SCHEM");
        this.name = set.getString("TABLE_NAME");
        this.type = set.getString("TABLE_TYPE");
    }

    public SqlSession getDatabase() {
        return database;
    }

    public String getCatalog() {
        // Under the DatabaseMetaData rules an empty catalog matches only tables without one,
        // whereas null leaves the catalog unfiltered.
        return Strings.nullToEmpty(catalog);
    }

    public String getSchema() {
        return Strings.nullToEmpty(schema);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public TableDef describe() {
        // Fails with MetadataException before any query when the session has no metadata.
        if(null == (database.metaData))
            throw new MetadataException("null database metadata");

        final String tableName = getName();
        final TableDef def = new TableDef(tableName);
        final List<ColumnInfo> columns = new ArrayList<>();
        // The table name is a search pattern here, so an underscore or percent sign in it can also
        // match other tables; "%" selects every column.
        try(final ResultSet rs = database.metaData.getColumns(getCatalog(), getSchema(), tableName,"%")) {
            while(rs.next())
                columns.add(new ColumnInfo(database, rs));
        }catch(SQLException e) {
            Logger.error(e, "Failed to get table columns");
            throw new MetadataException("Failed to get table columns: " + e.getMessage(), e);
        }
        // Sorting by ordinal position fixes the column order in the TableDef whatever order the
        // driver returns rows in.
        columns.sort(Comparator.comparingInt(ColumnInfo::getIndex));
        for(final ColumnInfo col : columns)
            def.addColumn(col.getName(), col.getDataType(), col.getTypeName(), (col.getDecimalDigits() == null) ? 0 : col.getDecimalDigits());

        try(final ResultSet rs = database.metaData.getPrimaryKeys(getCatalog(), getSchema(), tableName)) {
            final List<PrimaryKeyColumn> list = new ArrayList<>();
            while(rs.next())
                list.add(new PrimaryKeyColumn(this, rs));

            // ordered primary keys
            def.setPrimaryKeys(list.stream()
                    .sorted(Comparator.comparingInt(PrimaryKeyColumn::getIndex))
                    .map(PrimaryKeyColumn::getColumnName)
                    .filter(n -> !Strings.isNullOrEmpty(n))
                    .collect(Collectors.toList()));
        }catch(Throwable t) {
            // Any failure reading primary keys is only logged, so describe still returns the
            // columns with no primary keys set, while a failure reading columns throws.
            Logger.warn(t, "Unable to read primary keys for table {0}", tableName);
        }

        return def;
    }

    public List getImportedKeys() {
        try(final ResultSet rs = database.metaData.getImportedKeys(getCatalog(), getSchema(), getName())) {
            return readKeys(rs);
        }catch(SQLException e) {
            Logger.error(e, "Failed to get imported keys");
            throw new MetadataException("Failed to get imported keys: " + e.getMessage(), e);
        }
    }

    public List getExportedKeys() {
        try(final ResultSet rs = database.metaData.getExportedKeys(getCatalog(), getSchema(), getName())) {
            return readKeys(rs);
        }catch(SQLException e) {
            Logger.error(e, "Failed to get exported keys");
            throw new MetadataException("Failed to get exported keys: " + e.getMessage(), e);
        }
    }



    @Override
    public Collection get() {
        // Catalog and schema appear as empty strings when null.
        return Arrays.asList(getName(), getCatalog(), getSchema());
    }

    /**
     * Reads every row first, then groups the rows by ForeignKeyId so each multi-column key becomes
     * one group. Rows in a group are sorted by key sequence, so sequences 2, 1 become 1, 2.
     * groupingBy builds a hash map, so the order of groups in the returned list is unspecified.
     */
    private List readKeys(ResultSet rs) throws SQLException {
        final List<ForeignKeyRow> list = new ArrayList<>();
        while(rs.next())
            list.add(new ForeignKeyRow(this, rs));

        final Map<ForeignKeyId, List<ForeignKeyRow>> idMap = list.stream().collect(Collectors.groupingBy(ForeignKeyRow::getKeyId));
        return idMap.entrySet().stream().map(entry -> {
            final ForeignKeyId keyId = entry.getKey();
            // Copies the group before sorting, so the sort does not depend on the list type that
            // groupingBy produced.
            final List<ForeignKeyRow> rows = new ArrayList<>(entry.getValue());
            rows.sort(Comparator.comparingInt(ForeignKeyRow::getKeySequence));
            return new ForeignKeyGroup(this, keyId, rows);
        }).collect(Collectors.toList());
    }


    @Override
    public String toString() {
        return String.format("Table: %s [CAT:%s] [TYPE:%s]", getName(), getCatalog(), getType());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableInfo tableInfo = (TableInfo) o;
        // Compares the raw fields, so a null catalog differs from an empty one. The session is
        // ignored, so tables with the same names from different sessions are equal.
        return new EqualsBuilder()
                .append(catalog, tableInfo.catalog)
                .append(schema, tableInfo.schema)
                .append(name, tableInfo.name)
                .append(type, tableInfo.type)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(catalog)
                .append(schema)
                .append(name)
                .append(type)
                .toHashCode();
    }
}
