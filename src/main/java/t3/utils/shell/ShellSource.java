package t3.utils.shell;

/** Where the mongo/mongosh executable is taken from. */
public enum ShellSource {
    BUNDLED,
    ON_PATH,
    CONFIGURED
}
