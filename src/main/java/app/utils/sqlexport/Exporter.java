package app.utils.sqlexport;

import java.util.List;

import app.utils.document.RootDocument;
import t3.sqlnosql.SqlStatement;
import t3.utils.jobs.export.errors.CollectionError;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;

/**
 * Writes the rows of a mapping somewhere: exportAll prepares the target, exportRecord writes the
 * rows of one document, close finishes. The pending records are the statements that undo what was
 * written, in the order to run them.
 */
public interface Exporter {
    ExportMapping getMapping();

    ExportStats getStats();

    SqlRecordSession getRecordSession();

    List<SqlStatement> getPendingRecords();

    void exportAll();

    void exportRecord(RootDocument dom, CollectionError collectionError);

    void close();
}
