/*
 * Tests the editor that maps MongoDB collections to SQL tables, driving it through its SWT
 * widgets. `fill` loads three collections into database "shop", and `open` builds the editor,
 * waits for the first scan, then excludes "*logs" and rescans. `export` and `revert` press the
 * editor's actions and pump events until the tool items or dialogs show that the work has ended.
 * The checks read results over JDBC for MariaDB and PostgreSQL, or read the written script files
 * for the file export. `standIn` is shared static state, opened once before all tests and closed
 * after them.
 */
package t3.eldanex.gui.sqlmigration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import app.utils.sqlexport.ExportSession;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.operation.cursor.StandInConnection;
import t3.utils.sqlexport.mongomappings.MappingNode;

class MigrationToSqlTest {

    /**
     * Shared by every test and helper; its client is filled in `fill` and closed in `stop`.
     */
    private static StandInConnection standIn;

    @BeforeAll
    static void fill() throws Exception {
        // Points user.home at a new empty temporary directory, so anything resolved from it during
        // the tests lands there.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        standIn = new StandInConnection();
        var shop = standIn.connection.getClient().getDatabase("shop");
        // Order 1 has a nested customer, two item objects and two tags, and its name holds an
        // apostrophe to exercise quoting; order 2 has one item, no city and an empty tags array.
        // The checks below follow from this data: 3 item rows (2 + 1), a qty sum of 8 (2 + 1 + 5),
        // and tag "y" at index 1.
        shop.getCollection("m2s_orders").insertMany(List.of(
                Document.parse("{_id: 1, customer: {name: \"O'Brien\", city: 'Oslo'}, items: [{sku: 'a', qty: 2}, {sku: 'b', qty: 1}], tags: ['x', 'y']}"),
                Document.parse("{_id: 2, customer: {name: 'Ann'}, items: [{sku: 'c', qty: 5}], tags: []}")));
        // Ages mix an integer and a double; the server test reads 41.5 back.
        shop.getCollection("m2s_users").insertMany(List.of(Document.parse("{_id: 'u1', name: 'Ann', age: 30}"),
                Document.parse("{_id: 'u2', name: 'Bob', age: 41.5}")));
        // Exists only to be dropped by the "*logs" exclude pattern in `open`.
        shop.getCollection("m2s_logs").insertOne(Document.parse("{_id: 1, text: 'x'}"));
    }

    @AfterAll
    static void stop() {
        standIn.close();
    }

    /** Opens the editor and rescans without the logs. */
    private static MigrationToSqlEditor open(SqlSession sql) {
        // Each call opens a new shell, and every test disposes it at its end.
        Shell shell = new Shell(Display.getDefault());
        MigrationToSqlEditor editor = new MigrationToSqlEditor(shell, standIn.connection, sql);
        shell.setSize(1100, 800);
        shell.open();
        ExportSession session = editor.panel.exportConfig;
        // The first scan runs without a pattern, so the wait ends when all three collections are
        // listed.
        SqlTestHosts.pump(() -> session.getRootMapping().getChildren().size() == 3);
        // The exclude pattern takes effect only after `refreshAll(true)` rescans, and the next
        // wait ends when two collections remain.
        session.setExcludePattern("*logs");
        editor.panel.refreshAll(true);
        SqlTestHosts.pump(() -> session.getRootMapping().getChildren().size() == 2);
        assertEquals(List.of("shop.m2s_orders", "shop.m2s_users"), session.getRootMapping().getIncludedCollections());
        return editor;
    }

    private static ToolItem item(MigrationToSqlPanel panel, String tip) {
        // Depends on the layout: the toolbar is the first child of the panel's first child
        // composite.
        ToolBar bar = (ToolBar) ((Composite) panel.getChildren()[0]).getChildren()[0];
        // Matches by tooltip text; `orElseThrow` fails the test if no item carries that tooltip.
        return List.of(bar.getItems()).stream().filter(i -> tip.equals(i.getToolTipText())).findFirst().orElseThrow();
    }

    private static void export(MigrationToSqlPanel panel) {
        // Fetched before the export starts so its enabled state can be polled as the end signal.
        ToolItem revert = item(panel, "Revert most recent monitored export");
        panel.startExport();
        panel.exportConfig.setTargetDatabase(panel.exportConfig.getTargetDatabase());
        // While an export runs, the run action is disabled.
        assertFalse(item(panel, "Run monitored export (with logs and option to revert)").getEnabled(), "one export at a time");
        SqlTestHosts.pump(revert::getEnabled);
        assertTrue(revert.getEnabled(), "the export ends with statements to revert");
    }

    /**
     * A null `confirm` skips the confirmation handler, as the file export needs none. Both
     * handlers are registered before `revertExport`, because the dialogs open during that call.
     * The one-element array is a mutable flag the lambda can set.
     */
    private static void revert(MigrationToSqlPanel panel, String confirm, String done) {
        if (confirm != null) {
            SqlTestHosts.whenOpen(confirm, shell -> SqlTestHosts.press(shell, "OK"));
        }
        boolean[] finished = {false};
        SqlTestHosts.whenOpen(done, shell -> {
            SqlTestHosts.press(shell, "OK");
            finished[0] = true;
        });
        panel.revertExport();
        SqlTestHosts.pump(() -> finished[0]);
    }

    /**
     * Returns the first column of the first row as a string, or null when the query returns no
     * rows.
     */
    private static String query(Connection jdbc, String sql) throws Exception {
        try (Statement statement = jdbc.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static boolean exists(Connection jdbc, String table) throws Exception {
        // Table name is passed as a metadata pattern; any returned row counts as existing.
        try (ResultSet rs = jdbc.getMetaData().getTables(null, null, table, null)) {
            return rs.next();
        }
    }

    @ParameterizedTest
    @EnumSource(names = {"MARIADB", "POSTGRESQL"})
    void exportsToTheServerAndReverts(SqlFormat format) throws Exception {
        String url = "jdbc:" + format.name().toLowerCase() + "://localhost:" + format.getDefaultPort() + "/" + SqlTestHosts.DATABASE;
        try (SqlSession sql = SqlTestHosts.record(format, "m2s").openSession();
                Connection jdbc = DriverManager.getConnection(url, SqlTestHosts.USER, SqlTestHosts.PASSWORD)) {
            MigrationToSqlPanel panel = open(sql).panel;
            export(panel);
            assertEquals("2", query(jdbc, "SELECT COUNT(*) FROM m2s_orders"));
            assertEquals("O'Brien", query(jdbc, "SELECT customer_name FROM m2s_orders WHERE _id = 1"));
            assertEquals("3", query(jdbc, "SELECT COUNT(*) FROM m2s_orders_items"));
            assertEquals("8", query(jdbc, "SELECT SUM(qty) FROM m2s_orders_items"));
            assertEquals("y", query(jdbc, "SELECT value FROM m2s_orders_tags WHERE idx = 1"));
            assertEquals(41.5, Double.parseDouble(query(jdbc, "SELECT age FROM m2s_users WHERE _id = 'u2'")));
            // The excluded logs collection produces no table.
            assertFalse(exists(jdbc, "m2s_logs"));

            // rows written into existing tables are reverted row by row, the tables stay
            try (Statement statement = jdbc.createStatement()) {
                // Empties the tables but keeps them, so the next export, run with table creation
                // off, writes into existing tables.
                for (String table : List.of("m2s_orders_items", "m2s_orders_tags", "m2s_orders", "m2s_users")) {
                    statement.execute("DELETE FROM " + table);
                }
            }
            panel.exportConfig.getOptions().setCreateTables(false);
            export(panel);
            assertEquals("3", query(jdbc, "SELECT COUNT(*) FROM m2s_orders_items"));
            revert(panel, "Revert Export To Server", "Revert Export To Server Successful");
            // Counts of 0 rather than a missing table show the revert removed rows and left the
            // tables in place.
            assertEquals("0", query(jdbc, "SELECT COUNT(*) FROM m2s_orders_items"));
            assertEquals("0", query(jdbc, "SELECT COUNT(*) FROM m2s_orders"));

            // With table creation on, the revert drops every created table, which the loop below
            // checks table by table.
            panel.exportConfig.getOptions().setCreateTables(true);
            export(panel);
            revert(panel, "Revert Export To Server", "Revert Export To Server Successful");
            for (String table : List.of("m2s_orders", "m2s_orders_items", "m2s_orders_tags", "m2s_users")) {
                assertFalse(exists(jdbc, table), table);
            }
            panel.getShell().dispose();
        }
    }

    /**
     * Depth-first and pre-order: returns the first match, or null when none matches; the cast to T
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Control> T find(Control control, Predicate<Control> test) {
        if (test.test(control)) {
            return (T) control;
        }
        if (control instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                T found = find(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void rescanTakesTheCollectionPatterns() {
        // Opened with no SQL session; this test only scans.
        MigrationToSqlPanel panel = open(null).panel;
        ExportSession session = panel.exportConfig;
        // Of the two remaining collections, only shop.m2s_users matches this include pattern.
        session.setIncludePattern("shop.m2s_u*");
        SqlTestHosts.press(panel, "Rescan");
        SqlTestHosts.pump(() -> session.getRootMapping().getChildren().size() == 1);
        assertEquals(List.of("shop.m2s_users"), session.getRootMapping().getIncludedCollections());
        // The tree panel shows the same root mapping object the session holds after the rescan.
        assertSame(session.getRootMapping(), ((MappingTreePanel) find(panel, c -> c instanceof MappingTreePanel)).getRootMapping());
        panel.getShell().dispose();
    }

    @Test
    void editsPreviewsAndExportsToAFile() throws Exception {
        Path dir = Files.createTempDirectory("m2s");
        MigrationToSqlPanel panel = open(null).panel;
        ExportSession session = panel.exportConfig;
        var scanned = session.getRootMapping();
        // The handler is registered before the dialog opens, and `showNewMappingDialog` then
        // replaces the root mapping, which the pump waits for.
        SqlTestHosts.whenOpen("New Mapping", shell -> SqlTestHosts.press(shell, "OK"));
        session.setSchemaRestriction("archive");
        panel.showNewMappingDialog();
        SqlTestHosts.pump(() -> session.getRootMapping() != scanned);
        MappingNode orders = session.getRootMapping().getChildren().get(0);
        // Order 1's arrays become two child tables named after the parent table and the field.
        assertEquals(List.of("m2s_orders_items", "m2s_orders_tags"), orders.getChildren().stream().map(MappingNode::getTableName).toList());

        MappingTreePanel tree = find(panel, c -> c instanceof MappingTreePanel);
        tree.getViewer().setSelection(new StructuredSelection(orders.getChildren().get(0)));
        Predicate<Control> preview = c -> c instanceof Table t && Stream.of(t.getColumns()).anyMatch(col -> col.getText().equals("sku"));
        // Selecting the items node previews its rows: 2 from order 1 and 1 from order 2 give 3.
        assertEquals(3, ((Table) find(panel, preview)).getItemCount(), "preview rows of the sample items");
        tree.getViewer().setSelection(new StructuredSelection(orders.getChildren().get(1)));
        // Excluding the tags table keeps any "tags" line out of the script, as asserted below.
        panel.mappingActions.setIncluded(false);
        tree.getViewer().setSelection(new StructuredSelection(orders));
        // Moving orders down by one puts m2s_users first among the root's children.
        panel.mappingActions.move(1);
        assertEquals("m2s_users", session.getRootMapping().getChildren().get(0).getTableName());

        session.getOptions().setExportToServer(false);
        session.getOptions().setSqlFormat(SqlFormat.POSTGRESQL);
        // Export goes to dir/shop.sql in PostgreSQL syntax, with double-quoted identifiers.
        session.getOptions().setTargetDirectory(dir.toString());
        session.setTargetFileName("shop.sql");
        var beforeRescan = session.getRootMapping();
        export(panel);
        // The log is found as the StyledText that has a vertical scroll bar.
        StyledText log = find(panel, c -> c instanceof StyledText t && (t.getStyle() & SWT.V_SCROLL) != 0);
        // The export is followed by a rescan that replaces the root mapping; the wait covers both
        // that and the "Export done." line.
        SqlTestHosts.pump(() -> session.getRootMapping() != beforeRescan && log.getText().contains("Export done."));
        assertTrue(log.isVisible() && log.getText().contains(" document(s) mapped, "), "the log stays after the rescan");
        List<String> script = Files.readAllLines(dir.resolve("shop.sql"));
        // The apostrophe in O'Brien is written doubled inside the string literal.
        assertTrue(script.contains("INSERT INTO \"m2s_orders\" (\"_id\", \"customer_name\", \"customer_city\") VALUES (1, 'O''Brien', 'Oslo');"),
                String.join("\n", script));
        assertTrue(script.indexOf("DROP TABLE IF EXISTS \"m2s_orders\";") < script.indexOf("DROP TABLE IF EXISTS \"m2s_users\";"));
        assertTrue(script.stream().noneMatch(line -> line.contains("tags")));

        // A file export has no confirmation dialog, only the finish message; the revert script is
        // written next to the export as shop_revert.sql.
        revert(panel, null, "Writing Revert Export Script Finished");
        List<String> revert = Files.readAllLines(dir.resolve("shop_revert.sql"));
        assertEquals("DELETE FROM \"m2s_orders_items\" WHERE \"id\" = 3;", revert.get(0));
        assertEquals("DROP TABLE \"m2s_users\";", revert.get(revert.size() - 1));
        panel.getShell().dispose();
    }
}
