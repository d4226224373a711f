package app.utils.sqlexport;

import org.apache.commons.lang3.StringUtils;

import t3.sqlnosql.SqlFormat;
import t3.utils.sqlexport.model.SchemaDefinition;

/**
 * Describes the schema an export writes into.
 */
public final class SchemaReader {

    private SchemaReader() {
    }

    /** A blank schema name leaves the table names unqualified. */
    public static SchemaDefinition readSchema(SqlFormat format, String schema) {
        return new SchemaDefinition(StringUtils.trimToNull(schema), format);
    }
}
