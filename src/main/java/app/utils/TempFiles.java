package app.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The licence key files a pending licence import leaves in the temp folder (s3t-*.key), which
 * TempFileCleaner erases.
 */
public class TempFiles {

    /** The newest such file, or null. */
    public static Path currentPath() {
        try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            return files.filter(p -> p.getFileName().toString().matches("s3t-.*\\.key"))
                    .max(Comparator.comparingLong(p -> p.toFile().lastModified()))
                    .orElse(null);
        } catch (IOException e) {
            return null;
        }
    }
}
