package t3.exec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.settings.AppSettings;
import t3.utils.tools.ExecutableSource;
import t3.utils.tools.ToolException;

/** What mongodump or mongorestore works on: a database, and the folder its dump is written to or read from. */
public class DumpTarget {

    private final String database;
    private final Path folder;

    public DumpTarget(String database, Path folder) {
        this.database = database;
        this.folder = folder;
    }

    /**
     * The tool's command line for the connection, the database, and the folder under the given option. The
     * tool is taken from the connection's own tools folder or else the one in the MongoDB tools settings, or,
     * when none is set, from the bundled tools or the PATH.
     */
    List<String> commandFor(String tool, DatabaseConnection connection, String folderOption) throws ToolException {
        String configured = connection.usesGlobalToolSettings() ? AppSettings.getInstance().getMongoToolsFolder()
                : connection.getToolsFolder();
        Path executable = ToolTask.findExecutable(tool, configured.isEmpty() ? ToolTask.searchFolders() : List.of(configured));
        if (executable == null && configured.isEmpty()) {
            throw new ExecutableNotFoundException(tool);
        }
        if (executable == null) {
            throw new ToolException(ExecutableSource.CONFIGURED, configured, "No '" + tool + "' executable in " + configured);
        }
        return List.of(executable.toString(), "--uri", uri(connection), "--db", database, folderOption, folder.toString());
    }

    private static String uri(DatabaseConnection connection) {
        String hosts = connection.getHosts().stream()
                .map(host -> host.getHostName() + ":" + host.getPort())
                .collect(Collectors.joining(","));
        if (connection.getUserName().isEmpty()) {
            return "mongodb://" + hosts + "/";
        }
        return "mongodb://" + URLEncoder.encode(connection.getUserName(), StandardCharsets.UTF_8) + ":"
                + URLEncoder.encode(connection.getPassword(), StandardCharsets.UTF_8) + "@" + hosts + "/?authSource=admin";
    }
}
