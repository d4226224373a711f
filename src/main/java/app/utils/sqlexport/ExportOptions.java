package app.utils.sqlexport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.utils.sqlexport.mongomappings.ColumnNaming;

/**
 * How an export is written: to a SQL server or to a script file, in which SQL, where, and with
 * which names.
 */
public class ExportOptions {
    private final List<Consumer<ExportOption>> listeners = new CopyOnWriteArrayList<>();
    private final boolean optionsVisible = true;
    private boolean exportToServer = true;
    private SqlConnectionInfo targetConnection;
    private String targetDirectory = System.getProperty("user.home");
    private SqlFormat sqlFormat = SqlFormat.MYSQL;
    private ColumnNaming columnNaming = ColumnNaming.UNDERSCORE;
    private boolean createTables = true;
    private String mappingConfigId;
    private String orderField = "";

    public void addOptionListener(Consumer<ExportOption> listener) {
        listeners.add(listener);
    }

    public void removeOptionListener(Consumer<ExportOption> listener) {
        listeners.remove(listener);
    }

    private void fire(ExportOption option) {
        listeners.forEach(listener -> listener.accept(option));
    }

    public boolean isOptionsVisible() {
        return optionsVisible;
    }

    public boolean isExportToServer() {
        return exportToServer;
    }

    public void setExportToServer(boolean exportToServer) {
        this.exportToServer = exportToServer;
        fire(ExportOption.ExportToServer);
    }

    /** The SQL connection an export to a server opens its own session from. */
    public SqlConnectionInfo getTargetConnection() {
        return targetConnection;
    }

    public void setTargetConnection(SqlConnectionInfo targetConnection) {
        this.targetConnection = targetConnection;
        fire(ExportOption.TargetConnectionId);
    }

    public String getTargetDirectory() {
        return targetDirectory;
    }

    public void setTargetDirectory(String targetDirectory) {
        this.targetDirectory = targetDirectory;
        fire(ExportOption.TargetDirectoryPath);
    }

    public SqlFormat getSqlFormat() {
        return sqlFormat;
    }

    public void setSqlFormat(SqlFormat sqlFormat) {
        this.sqlFormat = sqlFormat;
        fire(ExportOption.TargetSqlFormat);
    }

    public ColumnNaming getColumnNaming() {
        return columnNaming;
    }

    /** Takes effect for mappings made from then on. */
    public void setColumnNaming(ColumnNaming columnNaming) {
        this.columnNaming = columnNaming;
    }

    /** Whether the export drops (as the mapping says) and creates its tables, or writes into existing ones. */
    public boolean isCreateTables() {
        return createTables;
    }

    public void setCreateTables(boolean createTables) {
        this.createTables = createTables;
    }

    public String getMappingConfigId() {
        return mappingConfigId;
    }

    public void setMappingConfigId(String mappingConfigId) {
        this.mappingConfigId = mappingConfigId;
        fire(ExportOption.MappingConfigId);
    }

    /** The field the documents are read in order of; blank for natural order. */
    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }
}
