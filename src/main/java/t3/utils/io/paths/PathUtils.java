package t3.utils.io.paths;

import java.nio.file.Path;

/** File path helpers. */
public class PathUtils {

    /** The path made absolute and normalized, with a leading "~" standing for the user's home folder. */
    public static Path resolve(Path path) {
        Path home = Path.of("~");
        if (path.startsWith(home)) {
            path = Path.of(System.getProperty("user.home")).resolve(home.relativize(path));
        }
        return path.toAbsolutePath().normalize();
    }
}
