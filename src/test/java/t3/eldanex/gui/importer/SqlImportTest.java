/*
 * Runs SQL-to-document imports end to end: a MariaDB table and a PostgreSQL query are read from
 * SqlTestHosts, written through an SqlImportEditor's job runner into the database of a
 * StandInConnection, and read back for comparison. One connection and one shell are made once for
 * the class and closed at the end. Each import test drops and recreates its own tables before use,
 * so reruns start from the same rows. The last two tests work on SqlImportUnit alone: validation
 * messages for bad targets, and saving and loading jobs, including version 1 unit maps with their
 * older keys.
 */
package t3.eldanex.gui.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.bson.types.Decimal128;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.utils.document.ArrayCreationMode;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingContext;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingUnit;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.conversion.RowOptions;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.export.ExportContainer;
import t3.utils.export.ExportSettings;
import t3.utils.export.InsertionMode;
import t3.utils.export.formatoptions.CsvOptions;
import t3.utils.export.sqltables.NullHandlingMode;
import t3.utils.export.unit.CsvImportUnit;
import t3.utils.export.unit.FieldSpec;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.export.unit.TargetLocation;
import t3.utils.operation.cursor.StandInConnection;

class SqlImportTest {

  private static StandInConnection mongo;
  private static Shell shell;

  @BeforeAll
  static void start () throws Exception {
    // user.home is moved to a new temporary folder before the connection and shell are made.
    System.setProperty("user.home", Files.createTempDirectory("home").toString());
    mongo = new StandInConnection();
    shell = new Shell();
  }

  @AfterAll
  static void stop () {
    shell.dispose();
    mongo.close();
  }

  /**
   * Editor over a new SqlImportJob that reads from the given SQL session and writes to the shared
   * connection.
   */
  private static SqlImportEditor editor (SqlSession source) {
    SqlImportEditor editor = new SqlImportEditor(shell, new SqlImportJob());
    editor.setSourceConnection(source);
    editor.setTargetConnection(mongo.connection);
    return editor;
  }

  private static List<Document> run (SqlImportEditor editor, String database, String collection) throws Exception {
    // Runs all units of the editor's job and waits up to 30 seconds, then reads the target
    // collection without _id and sorted by id, so the comparison depends neither on generated ids
    // nor on insert order.
    editor.jobRunner.execute(editor.importJob.getUnits()).get(30, TimeUnit.SECONDS);
    return mongo.connection.getClient().getDatabase(database).getCollection(collection).find()
        .projection(new Document("_id", 0)).sort(new Document("id", 1)).into(new ArrayList<>());
  }

  @Test
  void importsATableWithTheRowsThatReferToIt () throws Exception {
    try (SqlSession db = SqlTestHosts.record(SqlFormat.MARIADB, "import").openSession()) {
      // imp_order is dropped before imp_customer because its foreign key refers to imp_customer.
      db.executeStatements(List.of(() -> "DROP TABLE IF EXISTS imp_order", () -> "DROP TABLE IF EXISTS imp_customer",
          () -> "CREATE TABLE imp_customer (id INT PRIMARY KEY, name VARCHAR(20), city VARCHAR(20))",
          () -> "CREATE TABLE imp_order (id INT PRIMARY KEY, customer_id INT, total DECIMAL(8,2),"
              + " FOREIGN KEY (customer_id) REFERENCES imp_customer (id))",
          () -> "INSERT INTO imp_customer VALUES (1, 'Ann', NULL), (2, 'Bob', 'Rome')",
          () -> "INSERT INTO imp_order VALUES (10, 1, 5.50), (11, 1, 7.25)"));
      SqlImportEditor editor = editor(db);
      // Adds the customer table as one unit bound for database shop.
      editor.addTables(List.of(SourceTables.find(db, SqlTestHosts.DATABASE, null, "imp_customer")), "shop", new RowOptions());
      SqlImportUnit unit = (SqlImportUnit)editor.importJob.getUnits().get(0);
      List<FieldSpec> fields = unit.getFieldSpecs();
      // The first relationship found for imp_customer is the foreign key from imp_order; renamed
      // to "orders" and added to the unit's fields, it embeds each customer's orders as an array.
      FieldSpec orders = SourceTables.relationships(db, SqlTestHosts.DATABASE, null, "imp_customer").get(0);
      orders.setField("orders");
      fields.add(orders);
      unit.setFieldSpecs(fields);

      List<Document> customers = run(editor, "shop", "imp_customer");

      // DECIMAL(8,2) values come back as Decimal128 with two places, e.g. 5.50 rather than 5.5.
      Document first = new Document("id", 10).append("customer_id", 1).append("total", new Decimal128(new BigDecimal("5.50")));
      Document second = new Document("id", 11).append("customer_id", 1).append("total", new Decimal128(new BigDecimal("7.25")));
      // Ann's NULL city is left out of her document, while Bob, with no orders, gets an empty
      // array.
      assertEquals(List.of(new Document("id", 1).append("name", "Ann").append("orders", List.of(first, second)),
          new Document("id", 2).append("name", "Bob").append("city", "Rome").append("orders", List.of())), customers);
    }
  }

  @Test
  void importsTheRowsOfAQueryWithEmbeddedDocumentsAndArrays () throws Exception {
    try (SqlSession db = SqlTestHosts.record(SqlFormat.POSTGRESQL, "import").openSession()) {
      db.executeStatements(List.of(() -> "DROP TABLE IF EXISTS imp_person",
          () -> "CREATE TABLE imp_person (id INT, first VARCHAR(20), last VARCHAR(20), tag1 VARCHAR(10), tag2 VARCHAR(10))",
          () -> "INSERT INTO imp_person VALUES (1, 'Ann', 'Lee', 'a', NULL), (2, 'Bob', NULL, 'b', 'c')"));
      SqlImportEditor editor = editor(db);
      RowOptions options = new RowOptions();
      // Column names with indices become array elements, and NULL columns are kept, unlike the
      // default options used in the table test, where a NULL column was left out.
      options.setArrayCreationMode(ArrayCreationMode.FROM_INDEXED_NAMES);
      options.setNullHandlingMode(NullHandlingMode.KEEP);
      // Dotted aliases name.first and name.last build an embedded document; tags[0] and tags[1]
      // build a two-element array.
      editor.addQuery("SELECT id, first AS \"name.first\", last AS \"name.last\", tag1 AS \"tags[0]\", tag2 AS \"tags[1]\""
          + " FROM imp_person WHERE id > 0", "people", "persons", options);

      List<Document> people = run(editor, "people", "persons");

      // With KEEP, Ann's NULL tag2 stays as a null element and Bob's NULL last as a null field;
      // Arrays.asList is used since List.of rejects null.
      assertEquals(List.of(
          new Document("id", 1).append("name", new Document("first", "Ann").append("last", "Lee")).append("tags", java.util.Arrays.asList("a", null)),
          new Document("id", 2).append("name", new Document("first", "Bob").append("last", null)).append("tags", List.of("b", "c"))), people);
    }
  }

  @Test
  void validationReportsBadNamesAndExistingCollections () {
    // The collection "taken" is made to exist, so the second validation can report it.
    mongo.connection.getClient().getDatabase("shop").getCollection("taken").insertOne(new Document("a", 1));
    SqlImportUnit unit = new SqlImportUnit();
    // "bad/name" holds a '/', which is reported as an invalid database name, and with no source
    // connection set that is reported as well.
    unit.setTarget(new TargetLocation(null, "bad/name", "ok", InsertionMode.INSERT));
    List<String> issues = unit.validate(mongo.connection).stream().map(Object::toString).toList();
    assertTrue(issues.contains("Invalid database name: The database name must not contain '/'"), issues.toString());
    assertTrue(issues.contains("No source connection provided: Please select a source SQL server"), issues.toString());

    unit.setTarget(new TargetLocation(null, "shop", "taken", InsertionMode.INSERT));
    issues = unit.validate(mongo.connection).stream().map(Object::toString).toList();
    // With a valid database name no database-name issue remains, while the existing collection is
    // reported.
    assertTrue(issues.stream().noneMatch(issue -> issue.startsWith("Invalid database name")), issues.toString());
    assertTrue(issues.contains("Invalid collection name: The collection 'taken' already exists in the database 'shop'"), issues.toString());
  }

  @Test
  void savedUnitsLoadEqual () {
    SqlImportUnit unit = new SqlImportUnit();
    unit.setSourceConnectionId(UUID.randomUUID());
    unit.setSourceCatalog("orbit_test");
    unit.setSourceTableName("customer");
    // A spec with a child spec and a match value, so the round trip covers nested specs and the
    // match field.
    FieldSpec phones = new FieldSpec("phones", "orbit_test", null, "phone", "kind", null, true, List.of(new FieldSpec("number", "no")));
    phones.setMatchValue("home");
    unit.setFieldSpecs(List.of(new FieldSpec("id", "_id"), phones));
    unit.getRowOptions().setOnErrorMode(t3.utils.export.sqltables.OnErrorMode.ABORT);
    TargetLocation target = new TargetLocation(UUID.randomUUID(), "shop", "customers", InsertionMode.UPSERT);
    target.setMaskingUnit(DataMaskingUnit.createDefault(new DataMaskingContext(), "shop", "customers"));
    unit.setTarget(target);
    unit.setEnabled(false);
    // A CSV unit in the same job shows that units of another kind survive the round trip too.
    CsvImportUnit csv = new CsvImportUnit(new TargetLocation(null, "shop", "csv", InsertionMode.INSERT),
        new ExportContainer(new ExportSettings("/tmp", "a.csv")), new CsvOptions(";", "\"", true));
    SqlImportJob job = new SqlImportJob();
    job.getUnits().addAll(List.of(unit, csv));

    Map saved = job.toMap();
    // The saved map goes through JSON and back, so only what survives JSON reaches the loaded job.
    SqlImportJob loaded = SqlImportJob.fromMap(Document.parse(new Document(saved).toJson()));

    // Saving the loaded job must give the same map again, including the disabled flag.
    assertEquals(saved, loaded.toMap());
    assertTrue(loaded.getUnits().get(0).isDisabled());

    // A version 1 map with the older keys for the target connection and insertion mode; fromMap
    // must read both into the current fields.
    Map version1 = new java.util.HashMap(unit.toMap());
    version1.put("version", 1);
    version1.put("targetMongoConnectionId", UUID.randomUUID().toString());
    version1.put("documentInsertionMode", "DROP_AND_INSERT");
    SqlImportUnit old = SqlImportUnit.fromMap(version1);
    assertEquals(version1.get("targetMongoConnectionId"), old.getTargetConnectionId().toString());
    assertEquals(InsertionMode.DROP_AND_INSERT, old.getInsertionMode());
  }
}
