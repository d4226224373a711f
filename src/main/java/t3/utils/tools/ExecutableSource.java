package t3.utils.tools;

/** Where a MongoDB tool executable is taken from. */
public enum ExecutableSource {
    BUNDLED,
    ON_PATH,
    CONFIGURED
}
