/*
 * Deletes leftover key files from the JVM temp directory, passing each one to
 * SecureFileEraser.erase first, then logs how long the sweep took. Every failure is logged as a
 * warning and never rethrown, so callers need no error handling.
 */
package app.utils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.StopWatch;
import org.pmw.tinylog.Logger;

public class TempFileCleaner {
    
    public static void eraseTempFiles() {
        StopWatch sw = new StopWatch();
        sw.start();
        try { 
            // A depth of 1 limits the search to direct entries of the temp directory, so
            // subdirectories are not scanned.
            try (Stream<Path> files = Files.find(Paths.get(System.getProperty("java.io.tmpdir")), 
                        1, (p, bfa) -> bfa.isRegularFile())) {
                String tempFileNameRegex = "^" + Pattern.quote("s3t-") + ".*" + Pattern.quote(".key") + "$";
                // The regex matches names such as s3t-abc.key, and quoting makes the dot literal.
                // toArray consumes the whole stream before any file is deleted.
                for (Object file : files.filter(p -> p.toFile().getName().matches(tempFileNameRegex)).toArray()) {
                    try {
                        Path path = (Path) file;
                        try {
                            SecureFileEraser.erase(path);
                        }
                        catch (Exception ex) {
                            Logger.warn(ex, "Could not erase temp file '" + path.toString() + "'"); 
                        }
                        // The file is deleted even when erasing failed; if the delete fails, the
                        // loop just moves on to the next file.
                        Files.delete(path);
                    }
                    catch (Exception ex) {
                        Logger.warn(ex, "Error while erasing temp file '" + file + "'");
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.warn(ex, "Error while erasing temp files.");
        }
        sw.stop();
        Logger.info("Erasing temp files took " + sw.getTime(TimeUnit.MILLISECONDS) + " ms");
    }
    
}
