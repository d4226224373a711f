package t3.exec;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.settings.AppSettings;
import t3.utils.shell.ShellException;
import t3.utils.shell.ShellSource;

/** The mongosh (or legacy mongo) executable IntelliShell runs. */
public class ShellBinary {

    private final Path path;

    private ShellBinary(Path path) {
        this.path = path;
    }

    /**
     * The connection's own executable, else the one set in the IntelliShell settings; when none is set, mongosh,
     * else mongo, from the bundled tools or the PATH.
     */
    public static ShellBinary locate(DatabaseConnection connection) throws ShellException {
        String configured = connection.usesGlobalShellSettings() ? AppSettings.getInstance().getMongoShellPath()
                : connection.getShellPath();
        if (configured.isEmpty()) {
            List<String> folders = ToolTask.searchFolders();
            Path found = ToolTask.findExecutable("mongosh", folders);
            if (found == null) {
                found = ToolTask.findExecutable("mongo", folders);
            }
            if (found == null) {
                throw new ExecutableNotFoundException("mongosh");
            }
            return new ShellBinary(found);
        }
        Path path = Path.of(configured);
        if (!Files.isRegularFile(path) || !Files.isExecutable(path)) {
            throw new ShellException(ShellSource.CONFIGURED, configured, "'" + configured + "' is not an executable file");
        }
        return new ShellBinary(path);
    }

    public Path getPath() {
        return path;
    }
}
