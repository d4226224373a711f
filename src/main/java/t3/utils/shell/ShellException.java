package t3.utils.shell;

/** The IntelliShell settings name a shell executable that is not there. */
public class ShellException extends Exception {

    private final ShellSource source;
    private final String configuredPath;

    public ShellException(ShellSource source, String configuredPath, String message) {
        super(message);
        this.source = source;
        this.configuredPath = configuredPath;
    }

    public ShellSource getSource() {
        return source;
    }

    public String getConfiguredPath() {
        return configuredPath;
    }
}
