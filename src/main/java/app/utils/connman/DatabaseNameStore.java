/*
 * Maps connection ids to database names in a properties file under the user's home folder. The map
 * is loaded once, on first use, and each setDatabase rewrites the whole file. Reads and writes are
 * synchronized on the single instance. File errors are logged, and the in-memory names stay in
 * use.
 */
package app.utils.connman;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

import org.pmw.tinylog.Logger;

/**
 * Database names kept apart from the connection records, by connection id, in a file beside the
 * settings.
 */
public enum DatabaseNameStore {
    INSTANCE;

    private Properties names;

    public synchronized String getDatabase(UUID connectionId) {
        // Null when no name is stored for the id.
        return names().getProperty(connectionId.toString());
    }

    /** A null name forgets the entry. */
    public synchronized void setDatabase(UUID connectionId, String database) {
        if (database == null) {
            names().remove(connectionId.toString());
        } else {
            names().setProperty(connectionId.toString(), database);
        }
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                // Uses the field directly, since the names() call above has loaded it.
                names.store(writer, null);
            }
        } catch (IOException e) {
            Logger.error(e, "Could not save database names to '" + file() + "'");
        }
    }

    private Properties names() {
        if (names == null) {
            names = new Properties();
            // With no file yet the map starts empty.
            if (Files.isRegularFile(file())) {
                try (Reader reader = Files.newBufferedReader(file())) {
                    names.load(reader);
                } catch (IOException e) {
                    // The names read so far remain in use.
                    Logger.error(e, "Could not read database names from '" + file() + "'");
                }
            }
        }
        return names;
    }

    private static Path file() {
        return Paths.get(System.getProperty("user.home"), ".orbit-console", "database-names.properties");
    }
}
