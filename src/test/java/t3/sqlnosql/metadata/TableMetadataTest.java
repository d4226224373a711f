/*
 * Runs against the local MariaDB and PostgreSQL servers. It creates orders with a primary key
 * declared as (num, region) and line_item with a composite foreign key referencing it. It then
 * checks column order and types, key order, decimal scale, and how foreign keys are grouped from
 * both tables. Last come the table types and the list of databases or schemas.
 */
package t3.sqlnosql.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlStatement;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.schema.SqlType;
import t3.sqlnosql.schema.TableDef;

class TableMetadataTest {

    @ParameterizedTest
    @EnumSource(names = {"MARIADB", "POSTGRESQL"})
    void describesTablesAndGroupsForeignKeysByKey(SqlFormat format) throws Exception {
        try (SqlSession db = SqlTestHosts.record(format, "metadata").openSession()) {
            // line_item is dropped first because its foreign key references orders; dropping
            // orders first would fail.
            List<SqlStatement> setup = List.of(() -> "DROP TABLE IF EXISTS line_item", () -> "DROP TABLE IF EXISTS orders",
                    () -> "CREATE TABLE orders (region VARCHAR(10), num INT, note VARCHAR(50), PRIMARY KEY (num, region))",
                    () -> "CREATE TABLE line_item (id INT PRIMARY KEY, qty DECIMAL(8,2), o_region VARCHAR(10), o_num INT,"
                            + " CONSTRAINT fk_order FOREIGN KEY (o_num, o_region) REFERENCES orders (num, region))");
            db.executeStatements(setup);
            TableInfo orders = table(db, "orders");
            TableInfo lineItem = table(db, "line_item");

            TableDef def = orders.describe();
            // Columns keep declaration order, while primary keys follow key order (num, region)
            // rather than column order.
            assertEquals(List.of("region", "num", "note"), def.getColumns().stream().map(TableDef.Column::name).toList());
            assertEquals(SqlType.INTEGER, def.getColumns().get(1).type());
            assertEquals(List.of("num", "region"), def.getPrimaryKeys());
            // Column 1 of line_item is qty DECIMAL(8,2), so its decimal digits are 2.
            assertEquals(2, lineItem.describe().getColumns().get(1).decimalDigits());

            List<ForeignKeyGroup> imported = lineItem.getImportedKeys();
            assertEquals(1, imported.size());
            // The two-column key forms one group, whose rows pair o_num with num and o_region with
            // region in key order.
            assertEquals(List.of("o_num", "o_region"), imported.get(0).rows.stream().map(row -> row.fkColumn).toList());
            assertEquals(List.of("num", "region"), imported.get(0).rows.stream().map(row -> row.pkColumn).toList());
            List<ForeignKeyGroup> exported = orders.getExportedKeys();
            assertEquals(1, exported.size());
            // The same key seen from the referenced side carries the same keyId.
            assertEquals(imported.get(0).keyId, exported.get(0).keyId);

            assertTrue(db.getTableTypes().stream().anyMatch(type -> type.contains("TABLE")));
            // PostgreSQL tables live in the public schema, so schemas are listed; MariaDB exposes
            // orbit_test as a catalog.
            List<String> databases = (format.isPostgres() ? db.getSchemas() : db.getCatalogs()).stream()
                    .map(NamedDatabaseItem::getName).toList();
            assertTrue(databases.contains(format.isPostgres() ? "public" : SqlTestHosts.DATABASE), databases.toString());
        }
    }

    private static TableInfo table(SqlSession db, String name) {
        // orElseThrow fails the test when no table has exactly this name.
        return db.getTables().stream().filter(table -> table.getName().equals(name)).findFirst().orElseThrow();
    }
}
