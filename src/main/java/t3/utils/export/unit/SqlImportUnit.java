/*
 * Import unit that copies rows of one SQL table, or the result of a query, into a target
 * collection. It holds the source connection id, catalog, schema, table, an optional query, field
 * specs and row options. validate gathers every problem as a ValidationIssue instead of stopping
 * at the first one. toMap writes version 2, and fromMap reads both version 2 and version 1, which
 * stored the target under different keys. The source connection is looked up by id in the SQL
 * connection manager whenever a description, a validation or a vendor check needs it.
 */
package t3.utils.export.unit;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingContext;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingUnit;
import t3.exceptions.InvalidFileException;
import t3.sqlnosql.TableNames;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.conversion.RowOptions;
import app.utils.NameValidator;
import app.utils.connman.ConnectionManager;
import app.utils.connman.DatabaseConnection;
import app.utils.connman.SqlConnectionManager;
import t3.utils.export.InsertionMode;

public class SqlImportUnit extends ImportUnit {

    /**
     * Written by toMap; fromMap accepts 1 and this value and rejects any other.
     */
    private static final int VERSION = 2;

    private UUID connectionId;
    private String catalog;
    private String schema;
    private String tableName;
    private String query;
    /**
     * Null means the unit is not yet configured, which validate reports as incomplete.
     */
    private List<FieldSpec> fieldSpecs;
    /**
     * Defaults to fresh options until a setter or fromMap replaces them.
     */
    private RowOptions rowOptions = new RowOptions();

    public SqlImportUnit() {
    }

    public UUID getSourceConnectionId() {
        return connectionId;
    }

    public void setSourceConnectionId(UUID connectionId) {
        this.connectionId = connectionId;
    }

    public String getSourceCatalog() {
        return catalog;
    }

    public void setSourceCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSourceSchema() {
        return schema;
    }

    public void setSourceSchema(String schema) {
        this.schema = schema;
    }

    public String getSourceTableName() {
        return tableName;
    }

    public void setSourceTableName(String tableName) {
        this.tableName = tableName;
    }

    /** The SQL query whose rows are imported instead of a table's, or null. */
    public String getSourceQuery() {
        return query;
    }

    public void setSourceQuery(String query) {
        this.query = query;
    }

    /**
     * Builds a fresh list of new FieldSpec(spec) values, so the caller's list is not kept; null
     * stays null.
     */
    public void setFieldSpecs(List<FieldSpec> specs) {
        if (specs == null) {
            this.fieldSpecs = null;
        } else {
            this.fieldSpecs = specs.stream()
                    .map(FieldSpec::new)
                    .collect(Collectors.toList());
        }
    }


    public RowOptions getRowOptions() {
        return rowOptions;
    }

    public void setRowOptions(RowOptions rowOptions) {
        this.rowOptions = rowOptions;
    }

    public UUID getTargetConnectionId() {
        // Delegates to the inherited target location.
        return getTarget().getConnectionId();
    }

    /**
     * Returns a new list, so adding or removing entries leaves this unit unchanged; the specs
     * themselves are shared.
     */
    public List<FieldSpec> getFieldSpecs() {
        if (fieldSpecs == null) {
            return null;
        }
        return new ArrayList<>(fieldSpecs);
    }

    @Override
    public String getDescription() {
        SqlConnectionInfo source = SqlConnectionManager.getInstance().findRecord(getSourceConnectionId());
        DatabaseConnection c = ConnectionManager.getInstance().findRecord(getTargetConnectionId());

        // A missing connection on either side is described as not found rather than causing a
        // failure.
        return "Migration from SQL" +
                "\n\nSource:" +
                "\n\t" + (query != null ? query : TableNames.qualify(getSourceCatalog(), getSourceSchema()) + "." + getSourceTableName()) +
                "@" + (source == null ? "<Connection not found>" : source.getName()) +
                "\n\nTarget:" +
                "\n\t" + getTargetDatabase() + "." + getTargetCollection() +
                "@" + (c == null ? "<Connection not found>" : c.getDisplayName());
    }

    /**
     * Runs every check in turn and appends one issue for each failure, so an empty list means the
     * unit passed all checks. The connection argument is used only for the collection check
     * against the live target.
     */
    @SuppressWarnings("checkstyle:booleanexpressioncomplexity")
    public List<ValidationIssue> validate(DatabaseConnection connection) {
        List<ValidationIssue> issues = new ArrayList<>();

        if (getSourceConnectionId() == null) {
            issues.add(new ValidationIssue("No source connection provided", "Please select a source SQL server"));
        } else {
            SqlConnectionInfo source = SqlConnectionManager.getInstance().findRecord(getSourceConnectionId());
            if (source == null) {
                issues.add(new ValidationIssue("Source connection not found",
                        "The source connection set for this import operation is no longer saved in the connection manager. Please select a valid SQL target connection.")
                );
            } else {
                // Restrictions are gathered only when the source record exists; each restriction
                // becomes its own issue.
                for (String restriction : SqlConnectionManager.getInstance().getRestrictions(getSourceConnectionId())) {
                    issues.add(new ValidationIssue("SQL Connection Restriction", restriction));
                }
            }
        }
        // && binds tighter than ||, so a table unit needs a table name, plus at least one of
        // catalog or schema; a query unit needs neither. For example, catalog null, schema "dbo" and table "T" passes.
        if (query == null && (Strings.isNullOrEmpty(catalog) && Strings.isNullOrEmpty(schema)
                || Strings.isNullOrEmpty(tableName))) {
            issues.add(new ValidationIssue("No source table provided", "Please specify the source table"));
        }

        if (getTargetConnectionId() == null) {
            issues.add(new ValidationIssue("No target connection provided", "Please select a target MongoDB server"));
        }

        // Each name-rule message becomes a separate issue, so one bad name can add several.
        for (var message : NameValidator.validateDatabaseName(getTargetDatabase())) {
            issues.add(new ValidationIssue("Invalid database name", message));
        }

        for (var message : NameValidator.validateCollectionName(getTargetCollection())) {
            issues.add(new ValidationIssue("Invalid collection name", message));
        }
        // At most one extra issue, from checking the collection against the given connection.
        NameValidator.checkCollection(connection, getTargetDatabase(), getTargetCollection())
                .ifPresent(msg -> issues.add(new ValidationIssue("Invalid collection name", msg)));

        // Also catches a target id that no longer maps to a saved connection.
        DatabaseConnection connectionInfo = ConnectionManager.getInstance().findRecord(getTargetConnectionId());
        if (connectionInfo == null) {
            issues.add(new ValidationIssue("Target connection not found",
                    "The target connection set for this import operation is no longer saved in the connection manager." +
                            " Please select a valid MongoDB target connection."));
        }

        // Field specs are set only once a source table has been chosen, so null here signals an
        // unfinished setup.
        if (fieldSpecs == null) {
            issues.add(new ValidationIssue("Incomplete configuration",
                    "This configuration is incomplete. Please make sure that you have selected a source table"));
        }
        return issues;
    }

    /**
     * Each vendor check looks up the source record again and returns false when the record is
     * missing.
     */
    public boolean isOracleSource() {
        SqlConnectionInfo source = SqlConnectionManager.getInstance().findRecord(connectionId);
        return source != null && source.getFormat().isOracle();
    }

    public boolean isSybaseSource() {
        SqlConnectionInfo source = SqlConnectionManager.getInstance().findRecord(connectionId);
        return source != null && source.getFormat().isSybase();
    }

    public boolean isDB2Source() {
        SqlConnectionInfo source = SqlConnectionManager.getInstance().findRecord(connectionId);
        return source != null && source.getFormat().isDB2();
    }

    @Override
    public Map toMap() {
        Map map = super.toMap();
        map.put("version", VERSION);
        map.put("type", "SqlImportUnit");
        // Null ids are stored as null rather than as a string.
        map.put("sourceSqlConnectionId", uuidToString(connectionId));
        map.put("sourceCatalog", catalog);
        map.put("sourceSchema", schema);
        map.put("sourceTableName", tableName);
        // The query is written even when null, so fromMap restores a null query.
        map.put("sourceQuery", query);
        map.put("rowToDocumentOptions", rowOptions.toMap());

        // Target entries are merged flat after this unit's keys and overwrite any with the same
        // name.
        map.putAll(target.toMap());

        // Without specs no key is written, and fromMap then leaves them null.
        if (fieldSpecs != null) {
            map.put("fieldSpecs", fieldSpecs.stream().map(FieldSpec::toMap).collect(Collectors.toList()));
        }

        return map;
    }

    public static SqlImportUnit fromMap(Map map) {
        // A missing version throws NullPointerException when the Integer is unboxed, before the
        // version check below.
        int version = (Integer) map.get("version");

        SqlImportUnit unit = new SqlImportUnit();
        unit.setSourceConnectionId(stringToUuid((String) map.get("sourceSqlConnectionId")));
        unit.setSourceCatalog((String) map.get("sourceCatalog"));
        unit.setSourceSchema((String) map.get("sourceSchema"));
        unit.setSourceTableName((String) map.get("sourceTableName"));
        unit.setSourceQuery((String) map.get("sourceQuery"));
        unit.setRowOptions(RowOptions.fromMap((Map) map.get("rowToDocumentOptions")));

        // The instanceof check also skips a missing or null entry, leaving the specs null.
        if (map.get("fieldSpecs") instanceof List) {
            unit.setFieldSpecs(((List<Map>) map.get("fieldSpecs"))
                    .stream()
                    .map(FieldSpec::fromMap)
                    .collect(Collectors.toList()));
        }

        TargetLocation target;
        // Version 1 stored the target id as targetMongoConnectionId and the mode as
        // documentInsertionMode.
        if (version == 1) {
            target = new TargetLocation(
                    stringToUuid((String) map.get("targetMongoConnectionId")),
                    (String) map.get("targetDatabase"),
                    (String) map.get("targetCollection"),
                    InsertionMode.valueOf((String) map.get("documentInsertionMode")));
        } else if (version == VERSION) {
            // Without connectionUUID the target gets a null connection id.
            UUID connectionId = null;
            if (map.containsKey("connectionUUID")) {
                connectionId = UUID.fromString((String) map.get("connectionUUID"));
            }
            target = new TargetLocation(
                    connectionId,
                    (String) map.get("targetDatabase"),
                    (String) map.get("targetCollection"),
                    InsertionMode.valueOf((String) map.get("insertionMode")));
        } else {
            throw new InvalidFileException("SqlImportUnit: invalid file version: " + version);
        }

        // Unlike CsvImportUnit, a failed load falls back to a default masking unit for the target
        // database and collection, so the target still receives one.
        DataMaskingUnit maskingUnit;
        try {
            maskingUnit = DataMaskingUnit.fromMap(new DataMaskingContext(), (Map) map.get("dmUnit"));

        } catch (Exception e) {
            Logger.error(e);
            maskingUnit = DataMaskingUnit.createDefault(new DataMaskingContext(), target.getDatabase(),
                    target.getCollection());
        }
        target.setMaskingUnit(maskingUnit);

        unit.setTarget(target);

        return unit;
    }

    private static String uuidToString(UUID uuid) {
        if (uuid == null) {
            return null;
        } else {
            return uuid.toString();
        }
    }

    /**
     * Malformed text makes UUID.fromString throw IllegalArgumentException.
     */
    private static UUID stringToUuid(String s) {
        if (s == null) {
            return null;
        } else {
            return UUID.fromString(s);
        }
    }
}
