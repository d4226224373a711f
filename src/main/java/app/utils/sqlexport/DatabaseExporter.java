/*
 * Streams mapped documents into a SQL database as batches of statements run on one background
 * worker thread. exportAll opens the session with autocommit off, loads the current schema into
 * the mapping and builds a SqlBuilder. When dropExisting is set, it also queues drop, placeholder
 * and constraint statements. Each exportRecord call then maps one document and queues its inserts.
 * Queued statements collect until their SQL text reaches a size cap and are then submitted only
 * after the previous batch has finished, so batches run one at a time. close must come last: it
 * flushes, waits, gathers the final reverse statements and releases the connection.
 */
package app.utils.sqlexport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.pmw.tinylog.Logger;

import app.utils.WorkerThread;
import app.utils.connman.ConnectionException;
import app.utils.document.RootDocument;
import t3.utils.jobs.export.ExportException;
import t3.utils.jobs.export.errors.CollectionError;
import t3.utils.sqlexport.model.ExportConfig;
import t3.utils.sqlexport.model.ExportRecord;
import t3.utils.sqlexport.model.SchemaDefinition;
import t3.utils.sqlexport.mongomappings.DropMode;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;
import t3.sqlnosql.MetadataException;
import t3.sqlnosql.SqlStatement;
import t3.sqlnosql.connection.LazyConnectionHolder;
import t3.sqlnosql.metadata.SqlSession;

public class DatabaseExporter implements Exporter {
    /**
     * Cap on the summed length of forward statements' SQL text in one batch. The check runs after
     * each add, so a batch can pass the cap by up to one statement.
     */
    private static final int MAX_BATCH_LENGTH = 96 * 1024;

    private final LazyConnectionHolder connectionProvider;
    private final String databaseName;
    private final ExportMapping mapping;
    /**
     * Set by openSqlSession inside exportAll and null before that, which is why close checks it
     * before resetting autocommit.
     */
    private SqlSession sqlSession;
    private final SqlRecordSession record;
    private SqlBuilder builder;
    /**
     * Collects the reverse statements of executed batches, with the newest batch first;
     * getPendingRecords returns this same list.
     */
    private final List<SqlStatement> pendingRecords;

    // For building a batch.
    private List<SqlStatement> batch;
    private List<SqlStatement> reverseBatch;
    /**
     * Reversed reverse statements of the last submitted batch, held until a later flush or close
     * has waited for that batch, then copied to the front of pendingRecords.
     */
    private List<SqlStatement> pendingReverseBatch;
    private int batchLength;

    // Stats.
    private long rowCount;
    private long batchTime;
    /**
     * Summed from each awaited batch as the number of statements submitted, not as rows reported
     * by the database.
     */
    private long insertedRows;
    private long statementCount;
    private final boolean dropExisting;

    public DatabaseExporter(LazyConnectionHolder connectionProvider, String databaseName,
                            ExportMapping mapping, File traceLogDirectory, boolean dropExisting, Map<String, Object> options) {
        this.connectionProvider = connectionProvider;
        this.databaseName = databaseName;
        this.mapping = mapping;
        this.pendingRecords = new LinkedList<>();
        this.builder = null;
        this.rowCount = 0;
        this.batchTime = 0;
        this.insertedRows = 0;
        this.statementCount = 0;
        this.dropExisting = dropExisting;
        this.record = new SqlRecordSession("Export to Database", traceLogDirectory, options);
    }

    @Override
    public ExportMapping getMapping() {
        return mapping;
    }

    @Override
    public ExportStats getStats() {
        return new ExportStats(rowCount, batchTime, insertedRows, statementCount);
    }

    @Override
    public SqlRecordSession getRecordSession() {
        return record;
    }

    @Override
    public List<SqlStatement> getPendingRecords() {
        return pendingRecords;
    }

    /**
     * Perform all pre-export operations.
     * 1. Apply the schema
     * 2. Build builders
     * 3. Drop existing data
     * 4. Create placeholders
     */
    @Override
    public void exportAll() {
        this.openSqlSession();
        // With autocommit off, only the batch task's commit and rollback calls end transactions;
        // close turns autocommit back on.
        this.sqlSession.setAutoCommit(false);
        this.initBatchBuffers();
        // The schema goes into the mapping config before createSqlBuilder, so the builder is made
        // from a config that already holds it.
        this.applySchema();
        this.createSqlBuilder();
        mapping.initialize(record);

        if (dropExisting) {
            DropMode dropMode = mapping.getDropMode();
            if (!dropMode.equals(DropMode.NO_DROP)) {
                // DROP_CASCADE builds cascading drops; any other mode except NO_DROP builds plain
                // drops.
                List<StatementPair> drops = builder.buildDropStatements(dropMode.equals(DropMode.DROP_CASCADE));
                // flushAfter sends each group as its own batch, so drops are submitted before
                // placeholders, and placeholders before constraints.
                addStatements(drops, true);
            }
            List<StatementPair> placeholders = builder.buildPlaceholders();
            addStatements(placeholders, true);
            List<StatementPair> constraints = builder.buildConstraints();
            addStatements(constraints, true);
        } else {
            // The placeholders and constraints are still built here, but nothing is queued from
            // them.
            builder.buildPlaceholders();
            builder.buildConstraints();
        }
    }

    private void openSqlSession() {
        try {
            sqlSession = connectionProvider.getSession();
            sqlSession.useDatabase(databaseName);
        } catch (InterruptedException | ConnectionException e) {
            throw new ExportException(e);
        }
    }

    private void initBatchBuffers() {
        batch = new ArrayList<>();
        reverseBatch = new ArrayList<>();
        batchLength = 0;
        pendingReverseBatch = new ArrayList<>();
    }

    private void applySchema() {
        SchemaDefinition newSchema = SchemaReader.readSchema(sqlSession.getConnectionInfo().getFormat(), sqlSession.getCurrentSchema());
        mapping.getConfig().getSchemaContext().setSchema(newSchema);
        mapping.refresh();
    }

    private void createSqlBuilder() {
        ExportConfig config = mapping.getConfig();
        this.builder = new SqlBuilder(config);
    }

    @Override
    public void exportRecord(RootDocument dom, CollectionError collectionError) {
        // This local record shadows the field; this.record is the trace session passed to the
        // mapping.
        ExportRecord record = mapping.mapDocument(this.record, dom);
        List<StatementPair> inserts = builder.buildInsertStatements(record);
        // Inserts do not flush on their own; they wait for the size cap or for close.
        addStatements(inserts, false);

        // Counts mapped documents, whatever number of statements each one produced.
        rowCount++;
    }

    @Override
    public void close() {
        try {
            // Forcing makes the final batch commit even if fewer than 10 batches ran since the
            // last commit; awaitBatch then surfaces its stats and any error.
            flushBatch(true);
            awaitBatch();
            // flushBatch only stages the final batch's reverse statements, so they are added here.
            pendingRecords.addAll(0, pendingReverseBatch);
        } finally {
            // Runs even if the flush threw, so the executor stops taking tasks and its thread can
            // end once idle.
            batchExecutor.shutdown();
            if (sqlSession != null) {
                try {
                    sqlSession.setAutoCommit(true);
                } catch (MetadataException e) {
                    Logger.error(e, "Could not reset autocommit.");
                }
            }
            if (connectionProvider != null) {
                try {
                    connectionProvider.release();
                } catch (Exception e) {
                    Logger.error(e, "Could not detach SQL connection.");
                }
            }
            if (this.record != null) {
                this.record.close();
            }
        }
    }

    /**
     * Batches since the last commit; read and written only inside the task running on the single
     * executor thread.
     */
    private int batchCounter = 0;
    private Future<BatchResult> pendingBatch;
    private final ExecutorService batchExecutor = Executors.newSingleThreadExecutor(
            (r) -> new WorkerThread(r, "SQL Export Batch Executor Thread")
    );

    /**
     * force is captured by the submitted task and makes it commit whatever the value of
     * batchCounter.
     */
    private void flushBatch(boolean force) {
        if (batch.isEmpty()) {
            return;
        }

        try {
            // If the previous batch failed, its error is thrown here before this batch is
            // submitted, and the finally block discards the queued statements.
            awaitBatch();

            // The reverse statements of the previous batch go to the front.
            pendingRecords.addAll(0, pendingReverseBatch);

            // A copy is needed because batch is cleared in the finally block while the task may
            // still be running.
            List<SqlStatement> batchCopy = new ArrayList<>(batch);
            pendingBatch = batchExecutor.submit(() -> {
                BatchResult result = new BatchResult();
                result.insertedRows = batchCopy.size();
                long start = System.currentTimeMillis();
                try {
                    result.statementCount = sqlSession.executeBatch(batchCopy);
                } catch (MetadataException e) {
                    result.error = e;
                    sqlSession.rollback();
                }

                // Commit only every 10 batches, or when forced; a failed batch is rolled back instead.
                batchCounter++;
                // With force false, batches 1 to 9 stay uncommitted and the 10th commits all ten
                // and resets the counter. A failed batch is rolled back and still increments the
                // counter.
                if (result.error == null && (force || batchCounter >= 10)) {
                    sqlSession.commit();
                    batchCounter = 0;
                }
                result.batchTime = System.currentTimeMillis() - start;
                return result;
            });

            // Reverse the existing list in place.
            Collections.reverse(this.reverseBatch);
            // Now save the reverse statements for next time.
            pendingReverseBatch = new ArrayList<>(reverseBatch);

        } catch (MetadataException e) {
            record.getTraceLog().logError("SQL Exception: " + e.getMessage().replace("\n", " "));
            throw e;
        } finally {
            batch.clear();
            reverseBatch.clear();
            batchLength = 0;
        }
    }

    private void awaitBatch() throws MetadataException {
        if (pendingBatch == null) {
            return;
        }
        try {
            BatchResult result = pendingBatch.get();
            batchTime += result.batchTime;
            insertedRows += result.insertedRows;
            statementCount += result.statementCount;
            // The error is thrown only after the stats are added, so a failed batch still counts
            // its statements and time.
            if (result.error != null) {
                throw result.error;
            }
        } catch (ExecutionException e) {
            throw new MetadataException("Exception during batch execution.", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the exception.
            Thread.currentThread().interrupt();
            throw new MetadataException("Interrupt during batch execution.", e);
        }
    }

    private void addStatements(List<StatementPair> pairs, boolean flushAfter) {
        for (StatementPair pair : pairs) {
            SqlStatement forward = pair.getForward();
            SqlStatement reverse = pair.getReverse();
            batch.add(forward);
            // Reverse statements are appended; the list is reversed when the batch is flushed.
            if (reverse != null) {
                reverseBatch.add(reverse);
            }

            String sqlString = forward.toSqlString();
            // For example, three statements of 40,000 characters reach 120,000 after the third,
            // which passes 98,304, so a flush runs mid-loop.
            batchLength += sqlString.length();
            if (batchLength >= MAX_BATCH_LENGTH) {
                flushBatch(false);
            }
        }
        if (flushAfter) {
            flushBatch(false);
        }
    }

    /**
     * Carries one batch's outcome from the executor thread to awaitBatch. The error is stored
     * instead of thrown so the stats still arrive.
     */
    private class BatchResult {
        long batchTime;
        int insertedRows;
        MetadataException error;
        int statementCount;
    }
}
