package t3.eldanex.gui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bson.Document;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

import app.belvenor.ui.SyncView;
import app.utils.FeatureGate;
import app.utils.ToolbarAction;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ConnectionOrigin;
import app.utils.connman.DatabaseConnection;
import app.utils.connman.ManagedConnection;
import app.utils.connman.SqlConnectionManager;
import app.utils.connman.ViewEditor;
import t3.eldanex.gui.activation.ActivationWizard;
import t3.eldanex.gui.activation2.NoLicenseDialog;
import t3.eldanex.gui.importer.SqlImportEditor;
import t3.eldanex.gui.serverstatus.ServerStatusChartsTab;
import t3.eldanex.gui.sqlmigration.MigrationToSqlEditor;
import t3.eldanex.mongodb.querybuilder.CollectionTab;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.dialogs.preferences.SettingsDialog;
import t3.utils.gui.online.connection.account.AccountSession;
import t3.utils.gui.wizard.ExtendedWizardDialog;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * The program's main window: a toolbar of the actions whose screens exist, and a tab folder where
 * those screens open.
 */
public class MainWindow {

    private static MainWindow instance;

    private final Shell shell;
    private final ToolBar toolBar;
    private final CTabFolder tabFolder;
    /* the screen each toolbar action opens */
    private final Map<ToolbarAction, Runnable> screens = new EnumMap<>(ToolbarAction.class);
    /* the MongoDB connection the screens work on */
    private DatabaseConnection connection;
    /* the SQL session opened last through the SQL connection manager */
    private SqlSession sqlConnection;

    public MainWindow(Display display) {
        shell = new Shell(display);
        shell.setText("Orbit Console");
        shell.setLayout(new GridLayout());
        toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        tabFolder = new CTabFolder(shell, SWT.BORDER | SWT.CLOSE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        shell.addDisposeListener(e -> saveTabs());
        Menu menuBar = new Menu(shell, SWT.BAR);
        MenuItem windowItem = new MenuItem(menuBar, SWT.CASCADE);
        windowItem.setText("&Window");
        Menu windowMenu = new Menu(shell, SWT.DROP_DOWN);
        windowItem.setMenu(windowMenu);
        addMenuItem(windowMenu, "&Preferences...", () -> SettingsDialog.open(shell, null));
        addMenuItem(windowMenu, "&Server Status Charts", this::openServerStatus);
        addMenuItem(windowMenu, "S&QL Connections...", this::connectSql);
        addMenuItem(windowMenu, "Create &View...", () -> ViewEditor.open(shell, connection));
        shell.setMenuBar(menuBar);
        screens.put(ToolbarAction.CONNECT, this::connect);
        screens.put(ToolbarAction.COLLECTION, () -> CollectionTab.open(tabFolder, connection));
        screens.put(ToolbarAction.COMPARE, () -> SyncView.open(tabFolder, connection));
        screens.put(ToolbarAction.SQLTOMONGO, () -> SqlImportEditor.open(tabFolder, connection));
        screens.put(ToolbarAction.MONGOTOSQL, () -> MigrationToSqlEditor.open(tabFolder, connection, sqlConnection));
        updateLicenseInfo();
        shell.setSize(1200, 800);
        instance = this;
        shell.addDisposeListener(e -> instance = null);
    }

    private static void addMenuItem(Menu menu, String text, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addListener(SWT.Selection, e -> action.run());
    }

    public static MainWindow getInstance() {
        return instance;
    }

    /** Rebuilds the toolbar, whose actions may depend on the licence. */
    public void updateLicenseInfo() {
        for (ToolItem item : toolBar.getItems()) {
            item.dispose();
        }
        for (ToolbarAction action : ToolbarAction.values()) {
            Runnable screen = screens.get(action);
            if (screen != null) {
                ToolItem item = new ToolItem(toolBar, SWT.PUSH);
                item.setText(action.getName());
                item.setToolTipText(action.getToolTipText());
                item.addListener(SWT.Selection, e -> screen.run());
            }
        }
        shell.layout(true, true);
        // the licence went away while the window is open, e.g. after logging out
        if (shell.isVisible() && FeatureGate.licenseStatus().isNone()
                && new NoLicenseDialog(shell).open() == NoLicenseDialog.closeReturnCode) {
            // log out and re-activate as at start; without an active licence after it the program leaves
            AccountSession.getInstance().logUserOut();
            FeatureGate.refreshLicense();
            if (new ExtendedWizardDialog(shell, new ActivationWizard()).open() != Window.OK
                    || !FeatureGate.isActivated()) {
                Logger.info("No active licence, leaving");
                shell.dispose();
            }
        }
    }

    /** Opens the connection manager; a connection opened there becomes the one the screens use. */
    private void connect() {
        DatabaseConnection opened = (DatabaseConnection) ConnectionManager.getInstance().openManager(shell,
                ConnectionOrigin.TOOLBAR);
        if (opened != null) {
            connection = opened;
        }
    }

    /** Opens the live server status charts of the connection in a tab. */
    private void openServerStatus() {
        if (connection == null) {
            ErrorDialogs.showInfo(shell, "Server Status", "Connect to a MongoDB server first.");
            return;
        }
        addServerStatusTab(connection, ServerStatusChartsTab.create(tabFolder, connection));
    }

    private void addServerStatusTab(DatabaseConnection tabConnection, Control tab) {
        CTabItem item = new CTabItem(tabFolder, SWT.CLOSE);
        item.setText("Server Status (" + tabConnection.getName() + ")");
        item.setControl(tab);
        item.addDisposeListener(e -> tab.dispose());
        tabFolder.setSelection(item);
    }

    /** Keeps the snapshots of the open tabs in the settings, each with the id of its connection's saved record. */
    private void saveTabs() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (CTabItem item : tabFolder.getItems()) {
            if (item.getControl() instanceof CollectionTab tab) {
                tabs.add(keep(tab.getState(), tab.getConnection()));
            } else if (item.getControl() instanceof ServerStatusChartsTab tab) {
                tabs.add(keep(tab.createSnapshot(), tab.getConnection()));
            }
        }
        AppSettings.getInstance().setString(SettingNames.OpenTabs, new Document("tabs", tabs).toJson());
        AppSettings.getInstance().save();
    }

    private static Map<String, Object> keep(Snapshot state, DatabaseConnection tabConnection) {
        state.put("connection", tabConnection.getConnectionId().toString());
        return state.toMap();
    }

    /** Opens the tabs kept at the last close again; a tab whose connection can't be opened is left out. */
    public void restoreTabs() {
        ConnectionManager manager = ConnectionManager.getInstance();
        Document kept = Document.parse(AppSettings.getInstance().getString(SettingNames.OpenTabs));
        for (Map saved : kept.getList("tabs", Map.class)) {
            DatabaseConnection record = manager.findRecord(UUID.fromString((String) saved.get("connection")));
            if (record == null) {
                ErrorDialogs.showError(shell, "Connect", "The saved connection of a tab no longer exists.");
                continue;
            }
            ManagedConnection open = manager.getOpenConnection(record.getConnectionId());
            DatabaseConnection live = (DatabaseConnection) (open != null ? open
                    : manager.openImportEntry(shell, null, false, false, record, ConnectionOrigin.OTHER, false));
            if (live == null) {
                continue;
            }
            saved.put("connection", live);
            Restorable tab = Restorable.restore(Restorable.class, saved,
                    new ArgMap("folder", tabFolder, "parent", tabFolder, "connection", live));
            // a server status tab restores into the folder without a tab item
            if (!(tab instanceof CollectionTab)) {
                Control[] children = tabFolder.getChildren();
                addServerStatusTab(live, children[children.length - 1]);
            }
        }
    }

    /** Opens the SQL connection manager; a session opened there becomes the one the SQL screens use. */
    private void connectSql() {
        SqlSession opened = (SqlSession) SqlConnectionManager.getInstance().openManager(shell,
                ConnectionOrigin.OTHER);
        if (opened != null) {
            sqlConnection = opened;
        }
    }

    /** The SQL session opened last through the SQL connection manager, or null. */
    public SqlSession getSqlConnection() {
        return sqlConnection;
    }

    /** The MongoDB connection opened last through Connect, or null. */
    public DatabaseConnection getConnection() {
        return connection;
    }

    public Shell getShell() {
        return shell;
    }

    public CTabFolder getTabFolder() {
        return tabFolder;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }
}
