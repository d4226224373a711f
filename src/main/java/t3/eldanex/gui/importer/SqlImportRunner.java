/*
 * Runs import units one after another on a background worker thread. Each unit's rows are read
 * over JDBC from the editor's source session, converted with RowConverter and written in batches
 * to a MongoDB collection. run gathers validation issues for all the units first and asks the user
 * whether to go on. execute then tries each unit and logs either its summary or its failure to the
 * editor, so one failing unit does not stop the rest. The returned future completes once the
 * worker has gone through the list.
 */
package t3.eldanex.gui.importer;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOneModel;
import com.mongodb.client.model.ReplaceOptions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.pmw.tinylog.Logger;

import app.utils.WorkerThread;
import app.utils.connman.DatabaseConnection;
import t3.sqlnosql.conversion.RowConverter;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.export.InsertionMode;
import t3.utils.export.sqltables.EmptyDocumentException;
import t3.utils.export.sqltables.ExportException;
import t3.utils.export.sqltables.ExportSetupException;
import t3.utils.export.sqltables.RowOmittedException;
import t3.utils.export.unit.FieldSpec;
import t3.utils.export.unit.ImportUnit;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Runs import units of the editor one after another in the background: each unit's rows are read
 * over JDBC, turned into documents and written to its collection. Every unit reports its outcome in
 * the editor.
 */
class SqlImportRunner {

  /**
   * Largest number of documents sent in one insertMany or bulkWrite call.
   */
  private static final int BATCH_SIZE = 1000;

  final SqlImportEditor controller;

  SqlImportRunner (SqlImportEditor controller) {
    this.controller = controller;
  }

  /**
   * Runs the units selected in the table, whether or not they are included in the job.
   */
  CompletableFuture<Void> runSelected () {
    return run(controller.getSelectedUnits());
  }

  /** Runs the units included in the job. */
  CompletableFuture<Void> runAll () {
    return run(controller.importJob.getUnits().stream().filter(ImportUnit::isEnabled).collect(Collectors.toList()));
  }

  /** Shows the units' validation issues first; the units run only if there are none or the user goes on. */
  CompletableFuture<Void> run (List<ImportUnit> units) {
    // Each issue is prefixed with "database.collection: " of its unit, so one dialog can list the
    // problems of every unit.
    List<String> issues = new ArrayList<>();
    for (ImportUnit unit : units) {
      ((SqlImportUnit)unit).validate(controller.targetConnection)
          .forEach(issue -> issues.add(unit.getTargetDatabase() + "." + unit.getTargetCollection() + ": " + issue));
    }
    if (!issues.isEmpty() && !ErrorDialogs.confirm(controller.getShell(), "Import Problems",
        String.join("\n", issues) + "\n\nRun the import anyway?")) {
      // When the user declines, nothing runs and the caller gets an already completed future.
      return CompletableFuture.completedFuture(null);
    }
    return execute(units);
  }

  CompletableFuture<Void> execute (List<ImportUnit> units) {
    // Both connections are read here on the calling thread, so the worker keeps using them even if
    // the editor's fields change during the run.
    SqlSession source = controller.sourceConnection;
    DatabaseConnection target = controller.targetConnection;
    CompletableFuture<Void> done = new CompletableFuture<>();
    new WorkerThread(() -> {
      for (ImportUnit unit : units) {
        String name = unit.getTargetDatabase() + "." + unit.getTargetCollection();
        // Only ExportException and RuntimeException are caught per unit; the loop then moves on to
        // the next unit.
        try {
          controller.log(name + ": " + importUnit((SqlImportUnit)unit, source, target));
        } catch (ExportException | RuntimeException e) {
          Logger.warn(e, "Import into {} failed", name);
          controller.log(name + ": failed: " + e.getMessage());
        }
      }
      // Completes only after every unit has been tried, including the failed ones.
      done.complete(null);
    }, "SQL import").start();
    return done;
  }

  /** Imports the unit's rows and tells how many documents were written and rows skipped. */
  String importUnit (SqlImportUnit unit, SqlSession source, DatabaseConnection target) throws ExportException {
    // Setup is checked before anything touches the target, so a missing connection fails the unit
    // without dropping its collection.
    if (source == null || target == null) {
      throw new ExportSetupException("Connect to the source and the target server first", null);
    }
    MongoCollection<Document> collection = target.getClient().getDatabase(unit.getTargetDatabase()).getCollection(unit.getTargetCollection());
    if (unit.getInsertionMode() == InsertionMode.DROP_AND_INSERT) {
      // The drop happens before any source row is read, so DROP_AND_INSERT leaves the collection
      // emptied even when the read that follows fails.
      collection.drop();
    }
    // Only UPSERT looks up key fields; if it finds none, because a custom query is used or no
    // primary key column maps to a top-level field, write falls back to plain inserts.
    List<String> keys = unit.getInsertionMode() == InsertionMode.UPSERT ? keyFields(unit, source) : List.of();
    int written = 0;
    List<String> skipped = new ArrayList<>();
    try (RowConverter converter = new RowConverter(source, unit.getRowOptions());
        PreparedStatement statement = source.prepareStatement(unit.getSourceQuery() != null ? unit.getSourceQuery()
            : converter.selectAll(unit.getSourceCatalog(), unit.getSourceSchema(), unit.getSourceTableName()));
        ResultSet rows = statement.executeQuery()) {
      List<Document> batch = new ArrayList<>();
      while (rows.next()) {
        try {
          // A row the converter omits or turns into an empty document is counted in skipped with
          // its message instead of failing the unit.
          batch.add(converter.convert(rows, unit.getFieldSpecs()));
        } catch (RowOmittedException | EmptyDocumentException e) {
          skipped.add(e.getMessage());
        }
        // write empties the batch, so with 2500 rows documents go out as 1000 at row 1000, 1000 at
        // row 2000, and 500 after the loop.
        if (batch.size() == BATCH_SIZE) {
          written += write(collection, batch, keys);
        }
      }
      // Sends the remainder; an empty batch returns 0 without a call.
      written += write(collection, batch, keys);
    } catch (SQLException e) {
      // Failures from preparing, running or iterating the query become ExportSetupException, which
      // execute logs against this unit.
      throw new ExportSetupException("Reading the source failed: " + e.getMessage(), e);
    }
    // For example, "950 documents written, 50 rows skipped (first: ...)", showing only the first
    // skip reason.
    return written + " documents written" + (skipped.isEmpty() ? "" : ", " + skipped.size() + " rows skipped (first: " + skipped.get(0) + ")");
  }

  /** The top-level fields made from the source table's primary key columns. */
  private static List<String> keyFields (SqlImportUnit unit, SqlSession source) {
    // A custom query has no single table whose primary key could be read.
    if (unit.getSourceQuery() != null) {
      return List.of();
    }
    List<String> primaryKeys = SourceTables.find(source, unit.getSourceCatalog(), unit.getSourceSchema(), unit.getSourceTableName())
        .describe().getPrimaryKeys();
    // Dotted fields such as "address.id" are left out, so only top-level fields act as keys.
    return unit.getFieldSpecs().stream().filter(spec -> primaryKeys.contains(spec.getColumn()) && !spec.getField().contains("."))
        .map(FieldSpec::getField).collect(Collectors.toList());
  }

  /** Inserts the batch, or with key fields replaces the documents with the same keys; empties the batch. */
  private static int write (MongoCollection<Document> collection, List<Document> batch, List<String> keys) {
    int count = batch.size();
    // An empty batch returns 0 with no driver call; insertMany is never given an empty list.
    if (count == 0) {
      return 0;
    }
    if (keys.isEmpty()) {
      collection.insertMany(batch);
    } else {
      // Each document replaces the one matching all of its key values, and upsert inserts it when
      // none matches.
      collection.bulkWrite(batch.stream().map(document -> new ReplaceOneModel<>(
          Filters.and(keys.stream().map(key -> Filters.eq(key, document.get(key))).toArray(Bson[]::new)), document,
          new ReplaceOptions().upsert(true))).collect(Collectors.toList()));
    }
    // Clearing here lets the caller keep reusing the same list for the next batch.
    batch.clear();
    return count;
  }
}
