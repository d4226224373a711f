/*
 * Manages saved SQL connection records as a lazily created shared instance. It keeps the records
 * in a ConnectionStore, opens and tests sessions as background tasks, and drives the SQL
 * connection dialogs that create, edit and duplicate records. The generic ConnectionManager calls
 * the overrides (insertRecord, openRecord, formatEntry, connectEntryAsync, closeEntry,
 * openImportEntry), which cast the generic records or connections to the SQL types and forward to
 * the SQL-specific methods. connect must run before createConnection or insertAfter, because both
 * read the manager dialog that connect creates; disconnect clears it. The last connection test is
 * kept so it can be polled and cancelled.
 */
package app.utils.connman;

import com.google.common.util.concurrent.ListenableFuture;

import java.sql.DatabaseMetaData;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.folders.FolderNode;
import t3.resources.ResourceDescriptor;
import t3.resources.ResourceEntry;
import t3.resources.ResourceType;
import t3.resources.cache.ResourceCache;
import t3.resources.model.ResourceNode;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.metadata.SqlSession;
import t3.sqlnosql.connection.SqlConnectionDialog;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.connection.SqlConnectionManagerDialog;
import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.WorkerThread;
import app.utils.UniqueNames;
import t3.utils.connman.store.ConnectionRecordList;
import t3.utils.connman.store.ConnectionStore;
import t3.utils.connman.store.RecordSource;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.state.AppState;

public class SqlConnectionManager extends ConnectionManager {
  /**
   * Backing store for the record list built in the constructor; getStore returns it.
   */
  protected final ConnectionStore store = new ConnectionStore();
  /**
   * Set by connect and cleared by disconnect; null while no manager dialog is open.
   */
  protected SqlConnectionManagerDialog connection = null;
  /**
   * Origin passed to the last connect call, handed to the menu items in createMenuItems; OTHER
   * until connect runs.
   */
  private ConnectionOrigin mode = ConnectionOrigin.OTHER;
  /**
   * Shared instance, created on the first getInstance call.
   */
  private static SqlConnectionManager instance = null;
  /**
   * Holds only the most recently started test; earlier tests can no longer be checked or cancelled
   * through this manager.
   */
  private ListenableFuture<String> test;

  private SqlConnectionManager() {
    super();
    // The record list uses SqlConnectionInfo::new as its record factory.
    this.records = new ConnectionRecordList(this.store, new ResourceDescriptor(
        ResourceType.SQL_CONNECTION), SqlConnectionInfo::new);
  }

  public static SqlConnectionManager getInstance() {
    // Created on the first call; every call, not only the first, hands the instance to AppState
    // again.
    if (instance == null) {
      instance = new SqlConnectionManager();
    }
    AppState.INSTANCE.setSQLConnectionManager(instance);
    return instance;
  }

  @Override
  protected void connect(final Shell shell, ConnectionOrigin mode) {
    // Only records the origin and builds the manager dialog; no database session is opened here.
    this.mode = mode;
    this.connection = new SqlConnectionManagerDialog(shell, this);
  }

  @Override
  protected void disconnect() {
    this.connection = null;
  }

  @Override
  public RecordSource getStore() {
    return this.store;
  }

  public SqlConnectionManagerDialog getConnection() {
    return this.connection;
  }

  public ListenableFuture connectAsync(final SqlConnectionInfo connectionInfo,
      final ConnectCallback callback, ProgressMonitor monitor) {
    // On success the stored record is stamped with the current time and saved, the session is
    // registered as open and logged to AppState. Failure gets no handling here.
    ListenableFuture future = this.runTask(connectionInfo.createConnection(monitor)::openSession);
    WorkerThread.addCallback(future, (Consumer<SqlSession>) (connection) -> {
      // The record is looked up again by id, so the time stamp and the save apply to the record
      // held by the manager, not to the connectionInfo argument.
      SqlConnectionInfo info = this.findRecord(connectionInfo.getConnectionId());
      info.setConnectedAt(Instant.now());
      this.save(info);
      this.openConnections.put(info.getConnectionId(), connection);
      AppState.INSTANCE.logConnected(info);
      // The caller's callback runs last, after the record is saved and the session is registered.
      callback.connected(connection);
    }, failure -> { });
    return future;
  }

  /**
   * Connects with the record in the background and closes the session again; the future gives the
   * server's product name and version. isTestRunning and cancelTest concern the test started last.
   */
  public ListenableFuture<String> testConnection(final SqlConnectionInfo info) {
    this.test = this.runTask(() -> {
      // try-with-resources closes the session once the metadata is read, even if reading it
      // throws.
      try (SqlSession session = info.openSession()) {
        DatabaseMetaData meta = session.getMetaData();
        // For example, product name "DB" and version "1.0" give "DB 1.0".
        return meta.getDatabaseProductName() + " " + meta.getDatabaseProductVersion();
      }
    });
    return this.test;
  }

  public boolean isTestRunning() {
    // False before any test has started, and false once the last test has completed, failed or
    // been cancelled.
    return this.test != null && !this.test.isDone();
  }

  public void cancelTest() {
    // Interrupts the task if it is still running; testConnection must have run at least once,
    // since test starts out null.
    this.test.cancel(true);
  }

  /**
   * Asks before a record is saved under a name another record of the folder has; true when the user
   * declines. serverKey is the saved record's key, whose own name does not count.
   */
  public boolean confirmSave(UUID folderId, String serverKey, String name, Shell shell) {
    // Names compare exactly and case-sensitively. Folder ids compare with Objects.equals, so two
    // records with no folder count as being in the same folder. For example, saving record A as
    // "prod" while record B in the same folder is "prod" asks the user, but saving A under its own
    // current name does not.
    boolean taken = this.getEntries().stream().anyMatch(entry -> Objects.equals(entry.getFolderId(), folderId)
        && entry.getName().equals(name) && !entry.getId().toString().equals(serverKey));
    // The dialog appears only when the name is taken; a true result tells the caller not to save.
    return taken && !ErrorDialogs.confirm(shell, "Save Connection",
        "Another connection in this folder is named \"" + name + "\". Save anyway?");
  }

  public FolderNode findFolder(UUID id) {
    // Returns null when no folder has this id.
    return this.getFolders().stream().filter(folder -> folder.getId().equals(id)).findFirst().orElse(null);
  }

  /** Why the saved record cannot be used now: its server type is not licensed or its driver is missing. */
  public List<String> getRestrictions(UUID id) {
    // The record with this id must exist, because findRecord's result is dereferenced directly.
    SqlFormat format = this.<SqlConnectionInfo>findRecord(id).getFormat();
    List<String> restrictions = new ArrayList<>();
    // The two checks are independent, so the list holds zero, one or two messages; an empty list
    // means neither restriction applies.
    if (!format.isLicensed()) {
      restrictions.add("Connecting to " + format.getDisplayNameWithLicenseRestriction()
          + " is not available with the licence in force.");
    }
    if (!format.checkDriverAvailable()) {
      restrictions.add("The JDBC driver for " + format.getDisplayName()
          + " is missing; add it under Preferences > JDBC drivers.");
    }
    return restrictions;
  }

  public void closeConnection(final SqlSession connection) {
    try {
      connection.close();
    } catch (final Exception ex) {
      Logger.warn(ex);
    }
  }

  public SqlSession openImport(final Shell shell,
      final Function schemeProvider, final boolean describeFields,
      final boolean sampleDocs, SqlConnectionInfo record, ConnectionOrigin origin,
      boolean virtualize) {

    // When the gate refuses, nothing is opened and null is returned, so callers must handle null.
    if (!FeatureGate.isEnabled(shell, Feature.SQL_IMPORT)) {
      return null;
    }

    // super is needed here: this class overrides openImportEntry to call openImport, so an
    // unqualified call would loop back into this method.
    return (SqlSession) super.openImportEntry(shell, schemeProvider, describeFields, sampleDocs,
        record, origin, virtualize);
  }

  @Override
  Pair parsePair(String so) {
    return RecordFormatter.parsePair(so);
  }

  @Override
  List parseList(String so) {
    return RecordFormatter.parseList(so);
  }

  String formatRecord(SqlConnectionInfo record, boolean includePassword, boolean includeCreatedUpdated,
      boolean includeTags, boolean includeFolder) {
    // The single-record overload takes the password flag before the lookup function, in the
    // opposite order to the collection overload below.
    return RecordFormatter.format(record, includePassword, this::findRecord, includeCreatedUpdated, includeTags,
        includeFolder);
  }

  @Override
  String formatRecords(Collection records, boolean includePassword, boolean includeCreatedUpdated,
      boolean includeTags, boolean includeFolder) {
    return RecordFormatter.format(records, this::findRecord, includePassword, includeCreatedUpdated, includeTags,
        includeFolder);
  }


  /**
   * The new record goes into the folder with this id; it does not look up a record. Returns null if
   * the dialog is not confirmed (open() != Window.OK).
   */
  SqlConnectionInfo createConnection(UUID folderId) {
    SqlConnectionDialog dialog = SqlConnectionDialog.createNew(this.getShell(), this);
    // Reads from the manager dialog, so connect must have run first.
    dialog.setSelection(this.getConnection().getConnections());
    dialog.setFolderId(folderId);
    if (dialog.open() == Window.OK) {
      SqlConnectionInfo info = dialog.getConnection();
      // The record is sanitized before it is stored, and index -1 appends it at the end of the
      // list.
      info.sanitize();
      this.insertAt(-1, new SqlConnectionInfo[]{info});
      return info;
    }
    return null;
  }

  @Override
  public ListenableFuture connectInBackground(UUID uuid, Shell shell, ConnectCallback onSuccess) {
    return null;
  }

  @Override
  public boolean replaceRecord(UUID uuid, List showFields) {
    SqlConnectionInfo info = (SqlConnectionInfo) this.findRecord(uuid);
    if (null == info) {
      // An unknown id returns false without opening a dialog.
      return false;
    }
    // The dialog edits a copy, so cancelling leaves the stored record untouched. The copy is given
    // the original's id explicitly before replaceWith swaps it in.
    SqlConnectionInfo copy = info.duplicate();
    copy.setConnectionId(info.getConnectionId());
    SqlConnectionDialog dialog = SqlConnectionDialog.create(this.getShell(), copy, this);
    dialog.setSelection(showFields);
    if (dialog.open() == Window.OK) {
      return this.replaceWith(info, dialog.getConnection());
    }
    return false;
  }

  @Override
  void reloadEntry(UUID uuid) {
    // Makes sure the entry's content is cached before its record is read, then opens the duplicate
    // dialog for a copy placed just after it. For example, an entry at position 2 gives index 3;
    // an unknown id does nothing.
    ResourceEntry entry = this.findEntry(uuid);
    if (entry != null) {
      ResourceCache.INSTANCE.ensureResourceContentIsCached(entry);
      this.insertAfter((SqlConnectionInfo) entry.getRecord(),
          this.getEntries().indexOf(entry) + 1);
    }
  }

  protected boolean insertAfter(final SqlConnectionInfo info, final int index) {
    if (null == info) {
      return false;
    }
    // The copy gets a fresh id and no last-connected time, so it is a distinct record that has
    // never been connected.
    SqlConnectionInfo copy = new SqlConnectionInfo(info);
    copy.setConnectionId(UUID.randomUUID());
    copy.setConnectedAt(null);
    // names already used in the same folder, so the copy gets a unique one
    List names =
        this.getEntries().stream().filter(i -> Objects.equals(i.getFolderId(), info.getFolderId())).map(ResourceNode::getName).toList();
    // Names in other folders are not counted, so the same name may still exist elsewhere.
    copy.setName(UniqueNames.makeUnique(copy.getName(), names));
    SqlConnectionDialog dialog = SqlConnectionDialog.create(this.getShell(), copy, this);
    dialog.setSelection(this.getConnection().getConnections());
    if (dialog.open() == Window.OK) {
      // a copy moved to another folder is appended instead of placed next to the original
      if (!Objects.equals(info.getFolderId(), copy.getFolderId())) {
        this.insertAt(-1, new SqlConnectionInfo[]{copy});
      } else {
        this.insertAt(index, new SqlConnectionInfo[]{copy});
      }
      // Cancelling the dialog returns false, and nothing is inserted.
      return true;
    }
    return false;
  }


  @Override
  public List createMenuItems() {
    // Both items receive the origin from the last connect, or OTHER if connect has not run.
    return List.of(new ConnectMenuItem(this.mode), new ImportMenuItem(this.mode));
  }

  protected SqlConnectionInfo newRecord() {
    return new SqlConnectionInfo();
  }

  @Override
  public ConnectionManagerDialog getView() {
    // Null while no manager dialog is open.
    return this.getConnection();
  }

  @Override
  protected boolean insertRecord(ConnectionRecord record, int at) {
    // Goes through the duplicate dialog, so what is inserted is a copy with a new id rather than
    // the record passed in.
    return this.insertAfter((SqlConnectionInfo) record, at);
  }

  @Override
  protected ConnectionRecord createBlankRecord() {
    return newRecord();
  }

  @Override
  ConnectionRecord openRecord(UUID uuid) {
    return createConnection(uuid);
  }

  @Override
  String formatEntry(ConnectionRecord record, boolean includePassword, boolean includeCreatedUpdated,
      boolean includeTags, boolean includeFolder) {
    return formatRecord((SqlConnectionInfo) record, includePassword, includeCreatedUpdated, includeTags, includeFolder);
  }

  @Override
  public ManagedConnection openImportEntry(Shell shell, Function schemeProvider, boolean describeFields,
      boolean sampleDocs, ConnectionRecord record, ConnectionOrigin origin, boolean virtualize) {
    return openImport(shell, schemeProvider, describeFields, sampleDocs, (SqlConnectionInfo) record, origin,
        virtualize);
  }

  @Override
  public void closeEntry(ManagedConnection connection) {
    // Only SqlSession connections are accepted here; any other ManagedConnection fails the cast.
    this.closeConnection((SqlSession) connection);
  }

  @Override
  public Future connectEntryAsync(ConnectionRecord record, ConnectCallback callback, ProgressMonitor monitor) {
    // Returns the future from connectAsync, so the caller holds the task that opens the session.
    return this.connectAsync((SqlConnectionInfo) record, callback, monitor);
  }
}
