package app.utils.sqlexport;

/**
 * The settings of an export session whose changes are announced to listeners.
 */
public enum SessionSetting {
    TargetDatabase, TargetFilePath
}
