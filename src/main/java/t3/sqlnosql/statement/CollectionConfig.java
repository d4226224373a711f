package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

/**
 * Db2 switches schemas with SET SCHEMA.
 */
public class CollectionConfig extends StatementBuilder {
    public CollectionConfig(SqlFormat format) {
        super(format);
    }

    @Override
    public String useDatabase(String name) {
        return "SET SCHEMA " + quote(name);
    }
}
