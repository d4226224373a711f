package app.utils.sqlexport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import t3.utils.sqlexport.mongomappings.ExportMapping;

/**
 * One migration to SQL: which collections are scanned, the mapping made of them, the target
 * database or file and the options.
 */
public class ExportSession {
    private final ExportOptions options = new ExportOptions();
    private final List<Consumer<SessionSetting>> listeners = new CopyOnWriteArrayList<>();
    private ExportMapping rootMapping;
    private String targetDatabase = "";
    private String targetFileName = "export.sql";
    private String includePattern = "*";
    private String excludePattern = "";
    private String schemaRestriction = "";
    private boolean usesMappingConfig;

    public ExportOptions getOptions() {
        return options;
    }

    public void addSettingListener(Consumer<SessionSetting> listener) {
        listeners.add(listener);
    }

    public void removeSettingListener(Consumer<SessionSetting> listener) {
        listeners.remove(listener);
    }

    private void fire(SessionSetting setting) {
        listeners.forEach(listener -> listener.accept(setting));
    }

    public ExportMapping getRootMapping() {
        return rootMapping;
    }

    public void setRootMapping(ExportMapping rootMapping) {
        this.rootMapping = rootMapping;
    }

    /** The database (catalog or schema, as the server has it) an export to a server writes into. */
    public String getTargetDatabase() {
        return targetDatabase;
    }

    public void setTargetDatabase(String targetDatabase) {
        this.targetDatabase = targetDatabase;
        fire(SessionSetting.TargetDatabase);
    }

    /** The script's file name, in the target directory of the options. */
    public String getTargetFileName() {
        return targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
        fire(SessionSetting.TargetFilePath);
    }

    /** Comma-separated wildcard patterns of the collections to scan, matched against "collection" or "database.collection". */
    public String getIncludePattern() {
        return includePattern;
    }

    public void setIncludePattern(String includePattern) {
        this.includePattern = includePattern;
    }

    public String getExcludePattern() {
        return excludePattern;
    }

    public void setExcludePattern(String excludePattern) {
        this.excludePattern = excludePattern;
    }

    /** Comma-separated names of the databases a scan keeps to; blank for all. */
    public String getSchemaRestriction() {
        return schemaRestriction;
    }

    public void setSchemaRestriction(String schemaRestriction) {
        this.schemaRestriction = schemaRestriction;
    }

    public boolean usesMappingConfig() {
        return usesMappingConfig;
    }

    public void setUsesMappingConfig(boolean usesMappingConfig) {
        this.usesMappingConfig = usesMappingConfig;
    }

    public String getMappingConfigId() {
        return options.getMappingConfigId();
    }
}
