package t3.utils.settings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.pmw.tinylog.Logger;

/**
 * The program's persisted settings, kept as a properties file in the user's home folder.
 */
public class AppSettings {

    private static AppSettings instance;

    private final Path file;
    private final Properties props = new Properties();

    AppSettings(Path file) {
        this.file = file;
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                Logger.error(e, "Could not read settings from '" + file + "'");
            }
        }
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(Paths.get(System.getProperty("user.home"), ".orbit-console", "settings.properties"));
        }
        return instance;
    }

    public static AppSettings instance() {
        return getInstance();
    }

    public synchronized void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                props.store(writer, null);
            }
        } catch (IOException e) {
            Logger.error(e, "Could not save settings to '" + file + "'");
        }
    }

    /** host:port of the MongoDB server the program connects to */
    public String getMongoAddress() {
        return props.getProperty("mongo.address", "localhost:27017");
    }
}
