package app.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.pmw.tinylog.Logger;

/** An external tool's command line, run to its end with its printed output kept. */
public class ToolTask {

    /** tools shipped with the program, in the folder it runs from */
    private static final Path BUNDLED_FOLDER = Path.of(System.getProperty("user.dir"), "tools");

    private final List<String> command;
    private final StringBuilder output = new StringBuilder();

    protected ToolTask(List<String> command) {
        this.command = command;
    }

    /** Runs the command and waits for its end; returns its exit code. Both output streams are kept, in order. */
    public int run() throws IOException, InterruptedException {
        Logger.info("Running " + command.get(0));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (BufferedReader reader = process.inputReader()) {
            reader.lines().forEach(line -> output.append(line).append('\n'));
        }
        return process.waitFor();
    }

    public String getOutput() {
        return output.toString();
    }

    /** The bundled tools folder, then the folders of the PATH. */
    public static List<String> searchFolders() {
        List<String> folders = new ArrayList<>(List.of(BUNDLED_FOLDER.toString()));
        folders.addAll(List.of(System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)));
        return folders;
    }

    /** The executable of that name (".exe" added on Windows) in the first of the folders holding one, or null. */
    public static Path findExecutable(String name, List<String> folders) {
        String file = Platform.isWindows() ? name + ".exe" : name;
        return folders.stream()
                .filter(folder -> !folder.isEmpty())
                .map(folder -> Path.of(folder, file))
                .filter(path -> Files.isRegularFile(path) && Files.isExecutable(path))
                .findFirst().orElse(null);
    }
}
