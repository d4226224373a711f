package app.utils.sqlexport;

/**
 * The export options whose changes are announced to listeners.
 */
public enum ExportOption {
    ExportToServer, TargetConnectionId, TargetDirectoryPath, TargetSqlFormat, MappingConfigId
}
