/*
 * Runs one export on a worker thread in a fixed order: count every mapped collection into
 * progress, call exportAll, then stream each collection and pass every document to exportRecord,
 * then close. The exporter does the writing; this class only reads from MongoDB and decides what
 * counts as a failure. An ExportException leaves one document out and is logged, while any other
 * RuntimeException ends the run. Exactly one of onDone or onFailed runs at the end, on the worker
 * thread.
 */
package app.utils.sqlexport;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Sorts;

import java.util.List;
import java.util.function.Supplier;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import app.utils.WorkerThread;
import app.utils.connman.DatabaseConnection;
import app.utils.document.BsonConverter;
import app.utils.document.RootDocument;
import t3.sqlnosql.SqlStatement;
import t3.utils.jobs.export.ExportException;
import t3.utils.jobs.export.errors.CollectionError;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;

/**
 * Runs an export on a worker thread: reads the documents of the mapped collections from MongoDB
 * and hands them to the exporter. A document the mapping cannot take is left out and logged; any
 * other error stops the run.
 */
public class ExportRun {
    /** How many documents there are to export and how many are done. */
    public static class Progress {
        /**
         * Written only by run on the worker thread; volatile lets other threads read current
         * counts.
         */
        private volatile long total;
        private volatile long done;

        public long getTotal() {
            return total;
        }

        public long getDone() {
            return done;
        }
    }

    private final Exporter exporter;
    private final DatabaseConnection source;
    private final String orderField;
    private final Runnable onDone;
    private final Runnable onFailed;
    private final Progress progress = new Progress();

    public ExportRun(Exporter exporter, DatabaseConnection source, String orderField, Runnable onDone, Runnable onFailed) {
        this.exporter = exporter;
        this.source = source;
        this.orderField = orderField;
        this.onDone = onDone;
        this.onFailed = onFailed;
    }

    public void start() {
        new WorkerThread(this::run, "Migration To SQL: Export").start();
    }

    public SqlRecordSession getRecordSession() {
        return exporter.getRecordSession();
    }

    public Progress getProgress() {
        return progress;
    }

    /** The statements that undo what the run wrote, complete once it has ended. */
    public Supplier<List<SqlStatement>> getRevertStatements() {
        // A method reference, so the list is read each time the supplier is called.
        return exporter::getPendingRecords;
    }

    private MongoCollection<Document> collection(String name) {
        // Splits at the first dot, e.g. "shop.orders.archive" gives database "shop" and collection
        // "orders.archive"; a name without a dot makes substring throw, which ends the run as a
        // failure.
        int dot = name.indexOf('.');
        return source.getClient().getDatabase(name.substring(0, dot)).getCollection(name.substring(dot + 1));
    }

    private void run() {
        SqlRecordSession.Log log = getRecordSession().getLog();
        RuntimeException failure = null;
        try {
            ExportMapping mapping = exporter.getMapping();
            for (String name : mapping.getIncludedCollections()) {
                // Summed before any writing so the total is known while documents are done.
                progress.total += collection(name).countDocuments();
            }
            // Prepares the target before the first exportRecord call.
            exporter.exportAll();
            for (String name : mapping.getIncludedCollections()) {
                log.info("Exporting " + name + " ...");
                CollectionError errors = new CollectionError(name);
                FindIterable<Document> documents = collection(name).find();
                // A blank field keeps the server's natural order.
                if (!orderField.isBlank()) {
                    documents = documents.sort(Sorts.ascending(orderField));
                }
                for (Document bson : documents) {
                    RootDocument document = BsonConverter.toDocument(bson);
                    document.setName(name);
                    try {
                        exporter.exportRecord(document, errors);
                    } catch (ExportException e) {
                        // The document is left out under its raw id and the loop goes on.
                        errors.add(document.getIdRaw(), e.getMessage());
                    }
                    // Counts left-out documents too, so done can reach total.
                    progress.done++;
                }
                errors.getMessages().forEach(message -> log.error("Left out " + message));
            }
        } catch (RuntimeException e) {
            failure = e;
        }
        // Close runs even after a failure; its own error is kept only when nothing failed earlier,
        // so the first cause is reported.
        try {
            exporter.close();
        } catch (RuntimeException e) {
            if (failure == null) {
                failure = e;
            }
        }
        if (failure == null) {
            log.info(exporter.getStats().toString());
            onDone.run();
        } else {
            Logger.error(failure, "The export to SQL failed.");
            log.error(String.valueOf(failure.getMessage()));
            onFailed.run();
        }
    }
}
