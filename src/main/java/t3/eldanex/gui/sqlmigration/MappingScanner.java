package t3.eldanex.gui.sqlmigration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;
import org.bson.Document;
import org.pmw.tinylog.Logger;

import app.utils.WorkerThread;
import app.utils.connman.DatabaseConnection;
import app.utils.document.BsonConverter;
import app.utils.document.RootDocument;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.schema.mapping.config.MappingConfig;
import t3.utils.sqlexport.scan.ScanResult;
import t3.utils.sqlexport.scan.ResultStructure;
import t3.utils.widgets.WidgetUtils;

/**
 * Samples the collections of a MongoDB connection: those matching the include patterns and none
 * of the exclude patterns, in the databases of the restriction (all but admin, config and local
 * when it is blank). A mapping config may set "sampleSize" (for scans without their own limit) and
 * "skipEmptyCollections".
 */
public class MappingScanner {
    private static final int DEFAULT_SAMPLE_SIZE = 50;

    private final MigrationToSqlPanel panel;

    public MappingScanner(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    /** Like scanAsync with the config's sample size; nothing without a live connection. */
    public void scan(DatabaseConnection connection, String include, String exclude, String restrictToSchemas,
            MappingConfig config, BiConsumer<ScanResult, List<RootDocument>> callback) {
        if (connection == null || !connection.isConnected()) {
            return;
        }
        int limit = config == null ? DEFAULT_SAMPLE_SIZE : (Integer) config.getSettings().get("sampleSize");
        scanAsync(connection, include, exclude, limit, callback, restrictToSchemas, config);
    }

    /**
     * Scans on a worker thread, then calls back there with the structure found and the sample
     * documents. A failure is shown on the panel instead.
     */
    public void scanAsync(DatabaseConnection connection, String include, String exclude, int limit,
            BiConsumer<ScanResult, List<RootDocument>> callback, String restrictToSchemas, MappingConfig config) {
        new WorkerThread(() -> {
            try {
                ResultStructure structure = new ResultStructure();
                List<RootDocument> samples = sample(connection, include, exclude, limit, restrictToSchemas, config, structure);
                callback.accept(new ScanResult(connection.getDisplayName(), structure), samples);
            } catch (RuntimeException e) {
                Logger.error(e, "Scanning the collections failed.");
                WidgetUtils.asyncExec(panel, () -> ErrorDialogs.showError(panel.getShell(), "Scan Failed",
                        "The collections could not be scanned.", e));
            }
        }, "Migration To SQL: Scan").start();
    }

    private static List<RootDocument> sample(DatabaseConnection connection, String include, String exclude, int limit,
            String restrictToSchemas, MappingConfig config, ResultStructure structure) {
        boolean skipEmpty = config != null && Boolean.TRUE.equals(config.getSettings().get("skipEmptyCollections"));
        List<String> databases = split(restrictToSchemas);
        if (databases.isEmpty()) {
            databases = connection.listDatabaseNames().stream()
                    .filter(name -> !List.of("admin", "config", "local").contains(name)).sorted().toList();
        }
        List<RootDocument> samples = new ArrayList<>();
        for (String database : databases) {
            for (String collection : connection.listCollectionNames(database).stream().sorted().toList()) {
                String name = database + "." + collection;
                if (collection.startsWith("system.") || !matches(include, collection, name, true)
                        || matches(exclude, collection, name, false)) {
                    continue;
                }
                if (!skipEmpty) {
                    structure.addCollection(name);
                }
                for (Document bson : connection.getClient().getDatabase(database).getCollection(collection).find().limit(limit)) {
                    RootDocument document = BsonConverter.toDocument(bson);
                    document.setName(name);
                    structure.add(document);
                    samples.add(document);
                }
            }
        }
        return samples;
    }

    /** Whether a pattern matches the collection's name or its full name; no patterns give whenNone. */
    private static boolean matches(String patterns, String collection, String name, boolean whenNone) {
        List<String> list = split(patterns);
        return list.isEmpty() ? whenNone : list.stream()
                .anyMatch(p -> FilenameUtils.wildcardMatch(collection, p) || FilenameUtils.wildcardMatch(name, p));
    }

    private static List<String> split(String text) {
        return text == null ? List.of() : Arrays.stream(text.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }
}
