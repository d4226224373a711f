/*
 * A checked exception for tool settings that name an executable that is not there. Besides the
 * message, it carries the executable source that was in use and the configured path.
 */
package t3.utils.tools;

/** The tool settings name an executable that is not there. */
public class ToolException extends Exception {

    private final ExecutableSource source;
    private final String configuredPath;

    public ToolException(ExecutableSource source, String configuredPath, String message) {
        super(message);
        this.source = source;
        this.configuredPath = configuredPath;
    }

    public ExecutableSource getSource() {
        return source;
    }

    public String getConfiguredPath() {
        return configuredPath;
    }
}
