package t3.utils.sqlexport.model;

import app.utils.sqlexport.SqlDialect;

/**
 * Gives the target columns their SQL types in the dialect of the target.
 */
public class TypeMapper {
    private SqlDialect dialect;

    public TypeMapper(SqlDialect dialect) {
        this.dialect = dialect;
    }

    public SqlDialect getDialect() {
        return dialect;
    }

    public void setDialect(SqlDialect dialect) {
        this.dialect = dialect;
    }

    public String sqlType(ColumnKind kind) {
        return dialect.typeName(kind);
    }
}
