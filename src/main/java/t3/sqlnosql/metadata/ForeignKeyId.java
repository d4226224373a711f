/*
 * Identifies one foreign-key relationship by the catalog, schema, table and key name on both the
 * referenced and the referencing side. TableInfo.readKeys uses it as the grouping key that gathers
 * the rows of a multi-column key into one group. For that, equals and hashCode must cover the same
 * fields.
 */
package t3.sqlnosql.metadata;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class ForeignKeyId {
    final String pkCatalog;
    final String pkSchema;
    final String pkTable;
    final String pkName;
    final String fkCatalog;
    final String fkSchema;
    private final String fkTable;
    final String fkName;

    /**
     * owner is left out of equals and hashCode, so ids read through different TableInfo objects
     * still match when all eight names agree.
     */
    final TableInfo owner;

    public ForeignKeyId(TableInfo owner, String pkCatalog, String pkSchema, String pkTable, String pkName, String fkCatalog, String fkSchema, String fkTable, String fkName) {
        this.owner = owner;
        this.pkCatalog = pkCatalog;
        this.pkSchema = pkSchema;
        this.pkTable = pkTable;
        this.pkName = pkName;
        this.fkCatalog = fkCatalog;
        this.fkSchema = fkSchema;
        this.fkTable = fkTable;
        this.fkName = fkName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ForeignKeyId that = (ForeignKeyId) o;
        // EqualsBuilder treats two nulls as equal, so keys whose catalog or schema is null on both
        // sides still compare equal.
        return new EqualsBuilder()
                .append(pkCatalog, that.pkCatalog)
                .append(pkSchema, that.pkSchema)
                .append(pkTable, that.pkTable)
                .append(pkName, that.pkName)
                .append(fkCatalog, that.fkCatalog)
                .append(fkSchema, that.fkSchema)
                .append(fkTable, that.fkTable)
                .append(fkName, that.fkName)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(pkCatalog)
                .append(pkSchema)
                .append(pkTable)
                .append(pkName)
                .append(fkCatalog)
                .append(fkSchema)
                .append(fkTable)
                .append(fkName)
                .toHashCode();
    }
}
