package t3.eldanex.gui.importer;

import com.google.common.base.Strings;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import t3.sqlnosql.MetadataException;
import t3.sqlnosql.metadata.SqlSession;
import t3.sqlnosql.metadata.TableInfo;
import t3.utils.export.unit.FieldSpec;

/**
 * Reads from the source session what new units and mappings start from: the columns of a table or
 * query, and the relationships its foreign keys offer.
 */
final class SourceTables {

  private SourceTables () {
  }

  static TableInfo find (SqlSession session, String catalog, String schema, String table) {
    return session.getTables(Strings.emptyToNull(catalog), Strings.emptyToNull(schema), table, null).stream()
        .filter(t -> t.getName().equals(table)).findFirst()
        .orElseThrow(() -> new MetadataException("Table " + table + " not found", null));
  }

  static List<String> columns (SqlSession session, String catalog, String schema, String table) {
    return find(session, catalog, schema, table).describe().getColumns().stream().map(c -> c.name()).collect(Collectors.toList());
  }

  /** One field per column, named like the column. */
  static List<FieldSpec> columnFields (SqlSession session, String catalog, String schema, String table) {
    return fields(columns(session, catalog, schema, table));
  }

  static List<FieldSpec> fields (List<String> columns) {
    return columns.stream().map(column -> new FieldSpec(column, column)).collect(Collectors.toList());
  }

  /** The column labels of the query's result, read from its first row. */
  static List<String> queryColumns (SqlSession session, String query) {
    try (PreparedStatement statement = session.prepareStatement(query)) {
      statement.setMaxRows(1);
      try (ResultSet rows = statement.executeQuery()) {
        ResultSetMetaData meta = rows.getMetaData();
        List<String> columns = new ArrayList<>();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
          columns.add(meta.getColumnLabel(i));
        }
        return columns;
      }
    } catch (SQLException e) {
      throw new MetadataException("Query failed: " + e.getMessage(), e);
    }
  }

  /**
   * Relationships of the table's single-column foreign keys: the rows of each table that refers to it
   * as an array, and the row each table it refers to as a document.
   */
  static List<FieldSpec> relationships (SqlSession session, String catalog, String schema, String table) {
    DatabaseMetaData meta = session.getMetaData();
    String c = Strings.emptyToNull(catalog);
    String s = Strings.emptyToNull(schema);
    List<FieldSpec> links = new ArrayList<>();
    try (ResultSet exported = meta.getExportedKeys(c, s, table); ResultSet imported = meta.getImportedKeys(c, s, table)) {
      links.addAll(links(session, exported, "FK", "PK", true));
      links.addAll(links(session, imported, "PK", "FK", false));
    } catch (SQLException e) {
      throw new MetadataException("Failed to read foreign keys: " + e.getMessage(), e);
    }
    return links;
  }

  /** Relationships to the tables on the other side of the keys, keys of several columns left out. */
  private static List<FieldSpec> links (SqlSession session, ResultSet keys, String other, String own, boolean array) throws SQLException {
    Map<String, List<String[]>> byKey = new LinkedHashMap<>();
    while (keys.next()) {
      String[] key = {keys.getString(other + "TABLE_CAT"), keys.getString(other + "TABLE_SCHEM"), keys.getString(other + "TABLE_NAME"),
          keys.getString(other + "COLUMN_NAME"), keys.getString(own + "COLUMN_NAME")};
      byKey.computeIfAbsent(key[0] + "." + key[1] + "." + key[2] + "." + keys.getString("FK_NAME"), k -> new ArrayList<>()).add(key);
    }
    List<FieldSpec> links = new ArrayList<>();
    for (List<String[]> columns : byKey.values()) {
      if (columns.size() == 1) {
        String[] key = columns.get(0);
        links.add(new FieldSpec(key[2], key[0], key[1], key[2], key[3], key[4], array, columnFields(session, key[0], key[1], key[2])));
      }
    }
    return links;
  }
}
