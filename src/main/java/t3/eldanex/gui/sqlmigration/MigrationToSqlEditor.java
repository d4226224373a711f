/*
 * Hosts the migration panel in a closable tab and answers the panel's requests for the source
 * connection, the SQL target and export runs. The constructor builds one export session whose root
 * mapping starts from an empty structure, binds an optional SQL session to it, then creates the
 * panel and refreshes it. The target can be changed later by connecting a server or by choosing a
 * database or a file, and each of these writes into the session. startExport reads the session at
 * that moment and runs the export on a copy of its mapping.
 */
package t3.eldanex.gui.sqlmigration;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import app.utils.connman.ConnectionOrigin;
import app.utils.connman.DatabaseConnection;
import app.utils.connman.SqlConnectionManager;
import app.utils.sqlexport.DatabaseExporter;
import app.utils.sqlexport.ExportOptions;
import app.utils.sqlexport.ExportRun;
import app.utils.sqlexport.ExportSession;
import app.utils.sqlexport.Exporter;
import app.utils.sqlexport.FileExporter;
import app.utils.sqlexport.SqlDialects;
import t3.sqlnosql.connection.LazyConnectionHolder;
import t3.sqlnosql.metadata.SqlSession;
import t3.sqlnosql.metadata.NamedDatabaseItem;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.schema.mapping.config.MappingConfig;
import t3.utils.schema.mapping.config.MappingConfigRegistry;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.scan.ResultStructure;

/**
 * The MongoDB to SQL migration view of a main window tab: the migration panel over one export
 * session, with the MongoDB connection as source and a SQL session or a script file as target.
 */
public class MigrationToSqlEditor extends Composite implements MigrationToSqlContext {
    private final DatabaseConnection connection;
    /**
     * Replaced when a server is connected from the view; chooseTargetDatabase lists the databases
     * of whichever session was set last.
     */
    private SqlSession sqlConnection;
    /**
     * Package-visible so the tab's close handler can ask the panel whether it may be dismissed.
     */
    final MigrationToSqlPanel panel;

    /** sqlConnection may be null; a target server can be connected from the view. */
    public MigrationToSqlEditor(Composite parent, DatabaseConnection connection, SqlSession sqlConnection) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        this.connection = connection;
        ExportSession session = new ExportSession();
        session.setRootMapping(new ExportMapping(connection.getDisplayName(), new ResultStructure(),
                session.getOptions().getColumnNaming(), 0));
        if (sqlConnection != null) {
            useSqlConnection(session, sqlConnection);
        }
        panel = new MigrationToSqlPanel(this, session, this);
        panel.refreshAll(true);
    }

    /** Opens the view in a tab; without a MongoDB connection it says to connect first. */
    public static void open(CTabFolder folder, DatabaseConnection connection, SqlSession sqlConnection) {
        // Without a source connection no tab is created.
        if (connection == null) {
            ErrorDialogs.showInfo(folder.getShell(), "MongoDB \u2192 SQL Migration", "Connect to a MongoDB server first.");
            return;
        }
        CTabItem item = new CTabItem(folder, SWT.CLOSE);
        item.setText("MongoDB \u2192 SQL (" + connection.getName() + ")");
        MigrationToSqlEditor editor = new MigrationToSqlEditor(folder, connection, sqlConnection);
        item.setControl(editor);
        CTabFolder2Adapter closer = new CTabFolder2Adapter() {
            @Override
            public void close(CTabFolderEvent event) {
                // The listener sits on the folder and sees every tab's close, but it vetoes only
                // this item, and only when the panel refuses to be dismissed.
                if (event.item == item) {
                    event.doit = editor.panel.canDismiss(false);
                }
            }
        };
        folder.addCTabFolder2Listener(closer);
        // Disposing the item removes the close listener from the folder and disposes the editor.
        item.addDisposeListener(e -> {
            folder.removeCTabFolder2Listener(closer);
            editor.dispose();
        });
        folder.setSelection(item);
    }

    private void useSqlConnection(ExportSession session, SqlSession sqlSession) {
        sqlConnection = sqlSession;
        // The SQL format, the target connection and the default target database all come from the
        // same session, so they stay consistent; its current schema becomes the target.
        session.getOptions().setSqlFormat(sqlSession.getConnectionInfo().getFormat());
        session.getOptions().setTargetConnection(sqlSession.getConnectionInfo());
        session.setTargetDatabase(sqlSession.getCurrentSchema());
    }

    @Override
    public DatabaseConnection getConnection() {
        return connection;
    }

    @Override
    public SqlSession getSqlConnection() {
        return sqlConnection;
    }

    /**
     * Exports a copy of the root mapping, so the run is not touched by later edits: into the
     * target database through a session of its own, or into the script file.
     */
    @Override
    public ExportRun startExport(ExportSession session, ExportCallback callback) {
        ExportOptions options = session.getOptions();
        // The copy is taken first, and a config's settings go only onto the copy, and only when
        // the session uses a config that the registry knows.
        ExportMapping mapping = session.getRootMapping().copy();
        MappingConfig config = MappingConfigRegistry.getInstance().get(session.getMappingConfigId());
        if (session.usesMappingConfig() && config != null) {
            mapping.setOptions(config.getSettings());
        }
        // Each failed check shows an error and returns null, telling the caller that no run was
        // started.
        if (!connection.isConnected()) {
            ErrorDialogs.showError(getShell(), "Export", "The MongoDB connection is closed.");
            return null;
        }
        Exporter exporter;
        if (options.isExportToServer()) {
            // A server export needs both a target connection and a non-blank database name.
            if (options.getTargetConnection() == null || StringUtils.isBlank(session.getTargetDatabase())) {
                ErrorDialogs.showError(getShell(), "Export", "Connect a SQL server and choose the target database first.");
                return null;
            }
            // The exporter gets a holder built from the connection info, not the view's
            // SqlSession.
            exporter = new DatabaseExporter(new LazyConnectionHolder(options.getTargetConnection()),
                    session.getTargetDatabase(), mapping, null, options.isCreateTables(), mapping.getOptions());
        } else {
            if (StringUtils.isBlank(session.getTargetFileName())) {
                ErrorDialogs.showError(getShell(), "Export", "Choose the target file first.");
                return null;
            }
            // For a file, the dialect of the root table's type mapper is set from the chosen SQL
            // format before the exporter is built.
            mapping.getTargetTable().getTypeMapper().setDialect(SqlDialects.forFormat(options.getSqlFormat(), null));
            exporter = new FileExporter(new File(options.getTargetDirectory(), session.getTargetFileName()), mapping,
                    options.isCreateTables());
        }
        // The run reports back through the callback, whose methods hand the end of the run to the
        // panel on the UI thread.
        ExportRun run = new ExportRun(exporter, connection, options.getOrderField(), callback::done, callback::failed);
        run.start();
        return run;
    }

    @Override
    public void browseTargetFile(ExportSession session) {
        FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
        // The dialog starts in the stored directory with the stored name; a cancelled dialog
        // returns null and leaves both unchanged.
        dialog.setFilterExtensions(new String[] {"*.sql", "*.*"});
        dialog.setFilterPath(session.getOptions().getTargetDirectory());
        dialog.setFileName(session.getTargetFileName());
        dialog.setOverwrite(true);
        String chosen = dialog.open();
        if (chosen != null) {
            File file = new File(chosen);
            // The path is split: the directory goes into the options and the bare name into the
            // session, and startExport joins them again.
            session.getOptions().setTargetDirectory(file.getParent());
            session.setTargetFileName(file.getName());
        }
    }

    @Override
    public void connectSqlServer(ExportSession session) {
        SqlSession opened = (SqlSession) SqlConnectionManager.getInstance().openManager(getShell(),
                ConnectionOrigin.OTHER);
        // When no session comes back, the previous target stays as it was.
        if (opened != null) {
            useSqlConnection(session, opened);
        }
    }

    /** The catalogs, or for PostgreSQL the schemas, of the SQL session. */
    @Override
    public void chooseTargetDatabase(ExportSession session, Control anchor) {
        Menu menu = new Menu(anchor);
        for (NamedDatabaseItem database : sqlConnection.getConnectionInfo().getFormat().isPostgres()
                ? sqlConnection.getSchemas() : sqlConnection.getCatalogs()) {
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(database.getName());
            // Picking only stores the name in the session; nothing is connected or checked here.
            item.addListener(SWT.Selection, e -> session.setTargetDatabase(database.getName()));
        }
        // The menu opens just below the anchor's bottom-left corner, converted to display
        // coordinates.
        menu.setLocation(anchor.toDisplay(0, anchor.getSize().y));
        menu.setVisible(true);
    }
}
