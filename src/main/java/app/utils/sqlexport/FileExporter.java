/*
 * Writes an export to a single SQL script file. exportAll opens the file, sets the schema of the
 * target format, refreshes and initializes the mapping, and, when tables are to be created, writes
 * drop, placeholder and constraint statements. exportRecord then writes the insert statements for
 * each document. write prints the forward statements and stacks their reverse statements so they
 * undo in the opposite order. close reports a write error and always closes the record session.
 */
package app.utils.sqlexport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import app.utils.document.RootDocument;
import t3.sqlnosql.SqlStatement;
import t3.utils.jobs.export.ExportException;
import t3.utils.jobs.export.errors.CollectionError;
import t3.utils.sqlexport.mongomappings.DropMode;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;

/**
 * Writes the export as a SQL script in the dialect of the mapping, values written as literals.
 * The trace log goes beside the script.
 */
public class FileExporter implements Exporter {
    private final File file;
    private final ExportMapping mapping;
    private final boolean createTables;
    private final SqlRecordSession record;
    private final List<SqlStatement> pendingRecords = new LinkedList<>();
    private PrintStream out;
    private SqlBuilder builder;
    private long rowCount;
    private long statementCount;
    private long writeTime;

    public FileExporter(File file, ExportMapping mapping, boolean createTables) {
        this.file = file;
        this.mapping = mapping;
        this.createTables = createTables;
        this.record = new SqlRecordSession("Export to File " + file, file.getParentFile(), mapping.getOptions());
    }

    @Override
    public ExportMapping getMapping() {
        return mapping;
    }

    @Override
    public ExportStats getStats() {
        // The statement count is passed as both the statements sent and the statements run.
        return new ExportStats(rowCount, writeTime, statementCount, statementCount);
    }

    @Override
    public SqlRecordSession getRecordSession() {
        return record;
    }

    @Override
    public List<SqlStatement> getPendingRecords() {
        return pendingRecords;
    }

    /** Opens the file and writes the table statements when the tables are to be created. */
    @Override
    public void exportAll() {
        try {
            // Replaces any existing file; output is buffered without autoflush and encoded as
            // UTF-8.
            out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)), false, StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            throw new ExportException(e);
        }
        // Order matters: the schema is set before refresh, the builder is built from the refreshed
        // config, and the mapping is initialized before anything is written.
        mapping.getConfig().getSchemaContext().setSchema(
                SchemaReader.readSchema(mapping.getTargetTable().getTypeMapper().getDialect().getFormat(), null));
        mapping.refresh();
        builder = new SqlBuilder(mapping.getConfig());
        mapping.initialize(record);
        if (createTables) {
            // Drops only when tables are being created and the mapping's drop mode asks for it.
            if (mapping.getDropMode() != DropMode.NO_DROP) {
                write(builder.buildDropStatements(mapping.getDropMode() == DropMode.DROP_CASCADE));
            }
            write(builder.buildPlaceholders());
            write(builder.buildConstraints());
        }
    }

    @Override
    public void exportRecord(RootDocument dom, CollectionError collectionError) {
        // If mapDocument throws, nothing is written and rowCount stays the same.
        write(builder.buildInsertStatements(mapping.mapDocument(record, dom)));
        rowCount++;
    }

    /** The reverse statements go to the front, so the last statement is undone first. */
    private void write(List<StatementPair> statements) {
        long start = System.currentTimeMillis();
        for (StatementPair pair : statements) {
            out.println(pair.getForward().toSqlString());
            statementCount++;
            if (pair.getReverse() != null) {
                // E.g. forward statements A then B give pending B' then A'.
                pendingRecords.add(0, pair.getReverse());
            }
        }
        writeTime += System.currentTimeMillis() - start;
    }

    @Override
    public void close() {
        try {
            if (out != null) {
                // PrintStream does not throw on I/O errors, so checkError flushes and reports them
                // before close.
                boolean failed = out.checkError();
                out.close();
                if (failed) {
                    throw new ExportException("Writing " + file + " failed.");
                }
            }
        } finally {
            // The record session is closed even when the write check throws.
            record.close();
        }
    }
}
