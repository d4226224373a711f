package app.utils.connman;

import com.google.common.util.concurrent.ListenableFuture;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.utils.UniqueNames;
import app.utils.WorkerThread;
import t3.folders.FolderNode;
import t3.resources.ResourceDescriptor;
import t3.resources.ResourceEntry;
import t3.resources.ResourceType;
import t3.resources.cache.ResourceCache;
import t3.resources.model.ResourceNode;
import t3.utils.connman.model.HostEntry;
import t3.utils.connman.store.ConnectionRecordList;
import t3.utils.connman.store.ConnectionStore;
import t3.utils.connman.store.RecordSource;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.mongotools.MongoToolMenuItem;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.WidgetUtils;

/**
 * The saved MongoDB connections and the connections opened from them. Subclasses keep other kinds of
 * connections by overriding the hooks.
 */
public class ConnectionManager {
    private static ConnectionManager instance;
    protected ConnectionRecordList records;
    private final ConnectionStore store = new ConnectionStore();
    final Map<UUID, ManagedConnection> openConnections = new ConcurrentHashMap<>();
    private ConnectionManagerDialog view;
    private ConnectionOrigin origin = ConnectionOrigin.OTHER;

    protected ConnectionManager() {
    }

    /** The MongoDB connections; on first use a record for the server address in the settings is made sure of. */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
            instance.records = new ConnectionRecordList(instance.store,
                    new ResourceDescriptor(ResourceType.CONNECTION), DatabaseConnection::new);
            instance.ensureRecord(AppSettings.getInstance().getMongoAddress());
        }
        return instance;
    }

    private void ensureRecord(String address) {
        List<HostEntry> hosts = List.of(HostEntry.parse(address, DatabaseConnection.DEFAULT_PORT));
        boolean known = getEntries().stream().anyMatch(entry -> findRecord(entry.getId()).getHosts().equals(hosts));
        if (!known) {
            ConnectionRecord record = createBlankRecord();
            record.setName(address);
            record.setHosts(hosts);
            insertAt(-1, record);
        }
    }

    /**
     * Shows the connection manager until the user closes it; returns the connection opened from it, or
     * null.
     */
    public ManagedConnection openManager(Shell shell, ConnectionOrigin origin) {
        connect(shell, origin);
        ConnectionManagerDialog dialog = getView();
        dialog.open();
        disconnect();
        return dialog.getOpenedConnection();
    }

    protected void connect(Shell shell, ConnectionOrigin origin) {
        this.origin = origin;
        view = new ConnectionManagerDialog(shell);
        view.setMenuItems(createMenuItems());
    }

    protected void disconnect() {
        view = null;
    }

    public ConnectionManagerDialog getView() {
        return view;
    }

    Shell getShell() {
        return getView().getShell();
    }

    public List createMenuItems() {
        return List.of(new ConnectMenuItem(origin), new MongoToolMenuItem(origin, false), new MongoToolMenuItem(origin, true));
    }

    public RecordSource getStore() {
        return store;
    }

    @SuppressWarnings("unchecked")
    public <T extends ConnectionRecord> T findRecord(UUID id) {
        return (T) records.findRecord(id);
    }

    public List<ResourceEntry> getEntries() {
        return records.getEntries();
    }

    public ResourceEntry findEntry(UUID id) {
        return records.findEntry(id);
    }

    public List<FolderNode> getFolders() {
        return records.getFolders();
    }

    public void addFolder(String name) {
        records.addFolder(name);
        refreshView();
    }

    /** Puts the records before the entry at index; -1 appends them. */
    protected void insertAt(int index, ConnectionRecord... added) {
        for (int i = 0; i < added.length; i++) {
            records.insert(index < 0 ? -1 : index + i, added[i]);
        }
        refreshView();
    }

    /** Saves updated over old; false when nothing changed. */
    protected boolean replaceWith(ConnectionRecord old, ConnectionRecord updated) {
        if (old.isSameConfig(updated) && old.getName().equals(updated.getName())
                && Objects.equals(old.getFolderId(), updated.getFolderId())) {
            return false;
        }
        updated.setConnectionId(old.getConnectionId());
        save(updated);
        return true;
    }

    public void save(ConnectionRecord record) {
        records.update(record);
        refreshView();
    }

    /** Removes a record or a folder. */
    public void remove(UUID id) {
        records.remove(id);
        refreshView();
    }

    private void refreshView() {
        ConnectionManagerDialog dialog = getView();
        if (dialog != null) {
            WidgetUtils.asyncExec(dialog.getShell(), dialog::refresh);
        }
    }

    protected ListenableFuture runTask(Callable task) {
        return WorkerThread.submit(task, "Connection task");
    }

    public ManagedConnection getOpenConnection(UUID id) {
        ManagedConnection connection = openConnections.get(id);
        return connection == null || connection.isClosed() ? null : connection;
    }

    /** Opens a blank record's editor for a new connection in the folder; returns the saved record or null. */
    ConnectionRecord openRecord(UUID folderId) {
        DatabaseConnection record = (DatabaseConnection) createBlankRecord();
        record.setFolderId(folderId);
        record.setHosts(List.of(new HostEntry("localhost", DatabaseConnection.DEFAULT_PORT)));
        if (new ConnectionDialog(getShell(), record, getFolders()).open() != ConnectionDialog.OK) {
            return null;
        }
        record.sanitize();
        insertAt(-1, record);
        return record;
    }

    protected ConnectionRecord createBlankRecord() {
        return records.newRecord();
    }

    /** Edits a copy of the record; the saved one changes only when the editor is saved. */
    public boolean replaceRecord(UUID uuid, List showFields) {
        DatabaseConnection record = findRecord(uuid);
        DatabaseConnection copy = record.getCopy();
        if (new ConnectionDialog(getShell(), copy, getFolders()).open() != ConnectionDialog.OK) {
            return false;
        }
        copy.sanitize();
        return replaceWith(record, copy);
    }

    /** Puts a duplicate of the record after it. */
    void reloadEntry(UUID uuid) {
        ResourceEntry entry = findEntry(uuid);
        ResourceCache.INSTANCE.ensureResourceContentIsCached(entry);
        insertRecord((ConnectionRecord) entry.getRecord(), getEntries().indexOf(entry) + 1);
    }

    /** Inserts a copy of the record at the index, with a new id and a name not used in its folder. */
    protected boolean insertRecord(ConnectionRecord record, int at) {
        ConnectionRecord copy = (ConnectionRecord) record.getCopy();
        copy.setConnectionId(UUID.randomUUID());
        copy.setConnectedAt(null);
        copy.setName(UniqueNames.makeUnique(copy.getName(), namesInFolder(copy.getFolderId())));
        insertAt(at, copy);
        return true;
    }

    private List<String> namesInFolder(UUID folderId) {
        return getEntries().stream().filter(entry -> Objects.equals(entry.getFolderId(), folderId))
                .map(ResourceNode::getName).toList();
    }

    /** The records as text for the clipboard, without passwords. */
    public String copy(Collection<ConnectionRecord> copied) {
        return copied.size() == 1 ? formatEntry(copied.iterator().next(), false, false, true, true)
                : formatRecords(copied, false, false, true, true);
    }

    /** Adds the records in the text, each after its original when that is still saved. */
    public void paste(String text) {
        for (Object block : parseList(text)) {
            Pair pair = parsePair((String) block);
            ConnectionRecord record = (ConnectionRecord) pair.getFirst();
            ResourceEntry original = findEntry((UUID) pair.getSecond());
            record.setName(UniqueNames.makeUnique(record.getName(), namesInFolder(record.getFolderId())));
            insertAt(original == null ? -1 : getEntries().indexOf(original) + 1, record);
        }
    }

    String formatEntry(ConnectionRecord record, boolean includePassword, boolean includeCreatedUpdated,
            boolean includeTags, boolean includeFolder) {
        return RecordFormatter.format(record, includePassword, this::findRecord, includeCreatedUpdated, includeTags,
                includeFolder);
    }

    String formatRecords(Collection records, boolean includePassword, boolean includeCreatedUpdated,
            boolean includeTags, boolean includeFolder) {
        return RecordFormatter.format(records, this::findRecord, includePassword, includeCreatedUpdated, includeTags,
                includeFolder);
    }

    Pair parsePair(String so) {
        return RecordFormatter.parsePair(so);
    }

    List parseList(String so) {
        return RecordFormatter.parseList(so);
    }

    /** Opens the record's connection while the shell shows it is busy; errors are shown and give null. */
    public ManagedConnection openImportEntry(Shell shell, Function schemeProvider, boolean describeFields,
            boolean sampleDocs, ConnectionRecord record, ConnectionOrigin origin, boolean virtualize) {
        ManagedConnection[] opened = new ManagedConnection[1];
        BusyIndicator.showWhile(shell.getDisplay(), () -> {
            try {
                opened[0] = record.createRuntimeConnection();
                openConnections.put(record.getConnectionId(), opened[0]);
            } catch (Exception e) {
                ErrorDialogs.showError(shell, "Connect", "Could not connect to " + record.getName() + ".", e);
            }
        });
        return opened[0];
    }

    public void closeEntry(ManagedConnection connection) {
        openConnections.values().remove(connection);
        try {
            connection.close();
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * Opens the record's connection on a worker thread. On success the record's connect time is saved
     * and the callback gets the connection; failures go to the monitor and the returned future.
     */
    public Future connectEntryAsync(ConnectionRecord record, ConnectCallback callback, ProgressMonitor monitor) {
        return open(record, callback, monitor);
    }

    /** Opens the saved connection with the id; a failure is shown over the shell. */
    public ListenableFuture connectInBackground(UUID uuid, Shell shell, ConnectCallback onSuccess) {
        ConnectionRecord record = findRecord(uuid);
        ListenableFuture<ManagedConnection> future = open(record, onSuccess, new MessageLog());
        WorkerThread.addCallback(future, connection -> { }, error -> WidgetUtils.asyncExec(shell,
                () -> ErrorDialogs.showError(shell, "Connect", "Could not connect to " + record.getName() + ".", error)));
        return future;
    }

    @SuppressWarnings("unchecked")
    private ListenableFuture<ManagedConnection> open(ConnectionRecord record, ConnectCallback callback,
            ProgressMonitor monitor) {
        monitor.showMessage("Connecting to " + record.getName());
        ListenableFuture<ManagedConnection> future = runTask(record::createRuntimeConnection);
        WorkerThread.addCallback(future, connection -> {
            openConnections.put(record.getConnectionId(), connection);
            record.setConnectedAt(Instant.now());
            save(record);
            callback.connected(connection);
        }, error -> {
            if (!(error instanceof CancellationException)) {
                monitor.logError("Could not connect to " + record.getName(), true, error, false);
            }
        });
        return future;
    }
}
