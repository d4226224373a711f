/*
 * A statement builder whose database switch is SET SCHEMA, with the name quoted by the base class
 * rules for the format.
 */
package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

/**
 * Db2 switches schemas with SET SCHEMA.
 */
public class Db2StatementBuilder extends StatementBuilder {
    public Db2StatementBuilder(SqlFormat format) {
        super(format);
    }

    @Override
    public String useDatabase(String name) {
        return "SET SCHEMA " + quote(name);
    }
}
