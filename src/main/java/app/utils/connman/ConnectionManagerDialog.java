/*
 * Shows a tree of saved connections (built by createPage) above a progress row, with Connect, New,
 * Edit, Delete and Close buttons and a context menu that is rebuilt each time it opens. Connecting
 * one selected connection runs connectInfo, which asks for missing credentials, starts an
 * asynchronous connect through the ConnectionManager and closes the dialog through finish;
 * getOpenedConnection then returns the result. The progress field is the shared state: while a
 * connect runs it is non-null, and canProceed then disables Connect and the custom menu items.
 * Window size, optional location and expanded folder ids are read from AppSettings options when
 * the area and shell are built, and written back in close.
 */
package app.utils.connman;

import com.google.common.util.concurrent.JdkFutureAdapters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import app.utils.WorkerThread;
import t3.folders.FolderNode;
import t3.model.ConnectionType;
import t3.utils.gui.auth.AuthFlags;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.WidgetUtils;

/**
 * The MongoDB connection manager: the saved connections in their folders, with Connect, New, Edit and
 * Delete, and a context menu. Subclasses show other kinds of connections through the hooks.
 */
public class ConnectionManagerDialog extends Dialog {
    /**
     * Button ids sit above CLIENT_ID, the JFace base for client ids, so they stay apart from OK
     * and Cancel; buttonPressed dispatches on them.
     */
    private static final int CONNECT_ID = IDialogConstants.CLIENT_ID + 1;
    private static final int NEW_ID = IDialogConstants.CLIENT_ID + 2;
    private static final int EDIT_ID = IDialogConstants.CLIENT_ID + 3;
    private static final int DELETE_ID = IDialogConstants.CLIENT_ID + 4;
    private String title = "Connection Manager";
    /**
     * Prefix of the window option keys; with this default the width is stored under
     * "ConnectionManagerWindow_width".
     */
    private String windowKey = "ConnectionManagerWindow_";
    private boolean rememberLocation;
    /**
     * Empty until setMenuItems is called; fillMenu adds one entry per item ahead of the built-in
     * entries.
     */
    private List<ConnectionMenuItem> menuItems = List.of();
    /**
     * Created in createDialogArea, so fillMenu, updateButtons and close may only run after the
     * dialog area exists.
     */
    private ConnectionManagerPage page;
    private Composite progressArea;
    /**
     * Non-null only while a connect runs; the panel's listener in connectInfo sets it back to
     * null.
     */
    private ProgressBarPanel progress;
    /**
     * Set only by finish; it stays null when the dialog is closed without connecting.
     */
    private ManagedConnection openedConnection;

    public ConnectionManagerDialog(Shell parent) {
        super(parent);
        // open() blocks until the dialog closes, so a caller can read getOpenedConnection right
        // after it returns.
        setBlockOnOpen(true);
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The size of the window is remembered under the key; its location too when rememberLocation. */
    public void setWindowKey(String windowKey, boolean rememberLocation) {
        this.windowKey = windowKey;
        this.rememberLocation = rememberLocation;
    }

    /**
     * Elements must be ConnectionMenuItem instances; the raw list is stored as it is, and its
     * elements are cast only when fillMenu iterates over them.
     */
    @SuppressWarnings("unchecked")
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // configureShell runs when the shell is created, so setTitle must be called before open to
        // have an effect.
        shell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        page = createPage(area);
        // The menu belongs to the tree control and starts empty; configureMenu fills it on every
        // Show event.
        Menu menu = new Menu(page.getControl());
        page.getControl().setMenu(menu);
        configureMenu(menu);
        // An empty row below the tree that connectInfo later fills with a ProgressBarPanel; zero
        // margins keep it flush with the tree.
        progressArea = new Composite(area, SWT.NONE);
        GridLayout progressLayout = new GridLayout();
        progressLayout.marginWidth = 0;
        progressLayout.marginHeight = 0;
        progressArea.setLayout(progressLayout);
        progressArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The option is a comma-joined UUID list written by close, e.g. "id1,id2" expands two
        // folders. An empty value (no folder was open) is skipped, because splitting "" yields one
        // empty string and UUID.fromString would throw on it.
        String expanded = option(getPreferenceKey() + ".expanded");
        if (expanded != null && !expanded.isEmpty()) {
            page.setExpandedFolderIds(Arrays.stream(expanded.split(",")).map(UUID::fromString).toList());
        }
        return area;
    }

    /**
     * Hook for subclasses; the default page shows MongoDB connections with in-place renaming
     * turned on.
     */
    protected ConnectionManagerPage createPage(Composite parent) {
        return new ConnectionManagerPage(this, parent, true, ConnectionType.MONGO_CONNECTION);
    }

    /** Makes the menu show the actions for the selection each time it opens. */
    protected void configureMenu(Menu contextMenu) {
        // Disposing the old items and refilling on each Show keeps the entries and their enabled
        // state in step with the current selection.
        contextMenu.addListener(SWT.Show, event -> {
            for (MenuItem item : contextMenu.getItems()) {
                item.dispose();
            }
            fillMenu(contextMenu);
        });
    }

    protected void fillMenu(Menu contextMenu) {
        List<ConnectionRecord> selected = page.getSelectedRecords();
        // single is null unless exactly one connection is selected; folders are not counted, so
        // one folder plus one connection still gives a single record.
        ConnectionRecord single = selected.size() == 1 ? selected.get(0) : null;
        for (ConnectionMenuItem item : menuItems) {
            // Custom actions need exactly one connection and no connect running; the lambda
            // receives the dialog and that record.
            addMenuItem(contextMenu, item.getText(), single != null && canProceed(), () -> item.run(this, single));
        }
        new MenuItem(contextMenu, SWT.SEPARATOR);
        // Rename appears only when the page allows in-place editing, and page::rename edits the
        // first selected connection.
        if (page.isRenameInPlace()) {
            addMenuItem(contextMenu, "Rename\tF2", single != null, page::rename);
        }
        // The lambda dereferences single only when it runs, and the entry is enabled only when
        // single is non-null.
        addMenuItem(contextMenu, "Duplicate", single != null,
                () -> getConnectionSource().reloadEntry(single.getConnectionId()));
        addMenuItem(contextMenu, "Copy", !selected.isEmpty(), () -> copy(selected));
        // Paste is always enabled; paste itself copes with an empty clipboard.
        addMenuItem(contextMenu, "Paste", true, this::paste);
        new MenuItem(contextMenu, SWT.SEPARATOR);
        addMenuItem(contextMenu, "New Folder...", true, this::newFolder);
        // Delete checks getSelection rather than getSelectedRecords, so it is enabled for selected
        // folders as well as connections.
        addMenuItem(contextMenu, "Delete", !page.getSelection().isEmpty(), this::deleteSelected);
    }

    private void addMenuItem(Menu menu, String text, boolean enabled, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.setEnabled(enabled);
        // The action runs on the SWT UI thread when the item is chosen.
        item.addListener(SWT.Selection, event -> action.run());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Connect is the default button, so Enter triggers it; its action comes from the
        // ActionSelectionAdapter listener, because buttonPressed hands CONNECT_ID to the JFace
        // default, which acts only on OK and Cancel.
        Button connect = createButton(parent, CONNECT_ID, "Connect", true);
        connect.addSelectionListener(new ActionSelectionAdapter(this));
        createButton(parent, NEW_ID, "New...", false);
        createButton(parent, EDIT_ID, "Edit...", false);
        createButton(parent, DELETE_ID, "Delete", false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
        // The page already exists here, since JFace builds the dialog area before the button bar;
        // with no selection yet, Connect, Edit and Delete start disabled.
        updateButtons();
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == NEW_ID) {
            getConnectionSource().openRecord(page.getSelectedFolderId());
        } else if (buttonId == EDIT_ID) {
            // Edit is enabled only when exactly one connection is selected, so get(0) exists; the
            // whole selected list goes along as the second argument.
            getConnectionSource().replaceRecord(page.getSelectedRecords().get(0).getConnectionId(), getConnections());
        } else if (buttonId == DELETE_ID) {
            deleteSelected();
        } else {
            // Close carries CANCEL_ID, so JFace's cancelPressed runs and calls close(), which also
            // saves the window options.
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Called from the page's selection listener, from refresh and from the progress listener;
     * getButton needs the buttons created in createButtonsForButtonBar, so this must not run
     * earlier.
     */
    void updateButtons() {
        boolean single = page.getSelectedRecords().size() == 1;
        getButton(CONNECT_ID).setEnabled(single && canProceed());
        getButton(EDIT_ID).setEnabled(single);
        getButton(DELETE_ID).setEnabled(!page.getSelection().isEmpty());
    }

    /** Connects to the selected connection. */
    public void performAction() {
        List<ConnectionRecord> selected = page.getSelectedRecords();
        if (selected.size() == 1) {
            connectInfo(selected.get(0));
        }
    }

    /** The selected connections. */
    public List<ConnectionRecord> getConnections() {
        return page.getSelectedRecords();
    }

    public void refresh() {
        page.refresh();
        updateButtons();
    }

    /** False while a connect is running. */
    protected boolean canProceed() {
        return progress == null;
    }

    protected boolean isConnectionOpen(UUID connectionId) {
        return getConnectionSource().getOpenConnection(connectionId) != null;
    }

    /**
     * Opens the record's connection below the list with a progress row whose button cancels it. A
     * connection already open is taken as it is; a failure shows the driver's error.
     */
    protected void connectInfo(ConnectionRecord record) {
        // A second connect request while one is running is ignored.
        if (!canProceed()) {
            return;
        }
        // If the source already holds an open connection for this id, the dialog closes with it at
        // once, without asking for credentials.
        if (isConnectionOpen(record.getConnectionId())) {
            finish(getConnectionSource().getOpenConnection(record.getConnectionId()));
            return;
        }
        // Answers from the prompt are set on target, the object returned by getCopy, and target is
        // what gets connected; record is used only for the texts.
        ConnectionRecord target = (ConnectionRecord) record.getCopy();
        // The prompt appears only when the credentials are incomplete. The password is set with
        // save false, so it lasts for the session only. A true result means the user cancelled,
        // and then no connect starts.
        if (!record.getCredentials().isComplete() && ConnectionRecord.promptCredentials(getShell(), "Authentication",
                "Password of " + record.getUserName() + " on " + record.getDisplayName() + ":", record,
                password -> target.setPassword(password, false), target::setUserName, AuthFlags.PASSWORD)) {
            return;
        }
        // The panel is added to the empty progress row, and the shell is laid out again so that
        // the row takes up space.
        progress = new ProgressBarPanel(progressArea);
        getShell().layout(true, true);
        // Once the panel is disposed this clears progress, which enables Connect again; the
        // disposed check covers a dialog that has closed in the meantime.
        progress.addListener(() -> {
            progress = null;
            if (!WidgetUtils.isDisposed(getShell())) {
                updateButtons();
            }
        });
        // progress is now non-null, so this disables Connect.
        updateButtons();
        // The success callback goes through asyncExec because finish touches widgets and must run
        // on the UI thread.
        Future<?> future = getConnectionSource().connectEntryAsync(target,
                connection -> WidgetUtils.asyncExec(getShell(), () -> finish(connection)), progress);
        // The panel is kept in a local variable, because the listener above sets the progress
        // field to null while the lambdas below still need the panel.
        ProgressBarPanel running = progress;
        // The panel's cancel action interrupts the running connect through future.cancel(true).
        running.setCancelHandler(event -> future.cancel(true));
        // listenInPoolThread turns the plain Future into a ListenableFuture by waiting on it in a
        // pool thread. Either outcome disposes the panel, which fires the listener above. A
        // cancelled connect ends with CancellationException and shows no error; any other failure
        // is shown on the UI thread.
        WorkerThread.addCallback(JdkFutureAdapters.listenInPoolThread(future), connection -> running.disposeAndNotify(),
                error -> {
                    running.disposeAndNotify();
                    if (!(error instanceof CancellationException)) {
                        WidgetUtils.asyncExec(getShell(), () -> ErrorDialogs.showError(getShell(), "Connect",
                                "Could not connect to " + record.getName() + ".", error));
                    }
                });
    }

    /** Closes the manager with the connection as its result. */
    void finish(ManagedConnection connection) {
        // The return code is set before close so that the caller sees OK; close also saves the
        // window options.
        openedConnection = connection;
        setReturnCode(Window.OK);
        close();
    }

    public ManagedConnection getOpenedConnection() {
        return openedConnection;
    }

    private void copy(List<ConnectionRecord> selected) {
        // The clipboard holds the text that the source's copy produces for the selected records,
        // and it is disposed right away to release its native resources.
        Clipboard clipboard = new Clipboard(getShell().getDisplay());
        clipboard.setContents(new Object[] {getConnectionSource().copy(selected)},
                new Transfer[] {TextTransfer.getInstance()});
        clipboard.dispose();
    }

    private void paste() {
        Clipboard clipboard = new Clipboard(getShell().getDisplay());
        // getContents gives null when the clipboard holds no text; that is passed on as "".
        String text = (String) clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();
        try {
            getConnectionSource().paste(text == null ? "" : text);
        } catch (RuntimeException e) {
            ErrorDialogs.showError(getShell(), "Paste", "The clipboard holds no connections.", e);
        }
    }

    private void newFolder() {
        // The validator keeps OK disabled for blank names; the name is trimmed before addFolder
        // gets it, and no parent folder is passed.
        InputDialog input = new InputDialog(getShell(), "New Folder", "Folder name:", "",
                text -> text.isBlank() ? "A name is required." : null);
        if (input.open() == Window.OK) {
            getConnectionSource().addFolder(input.getValue().trim());
        }
    }

    /**
     * Folders are removed by their folder id and connections by their connection id, both through
     * the same remove call. Connections of a removed folder then show at the top of the tree,
     * because their folder id no longer matches any folder.
     */
    private void deleteSelected() {
        List<?> selection = page.getSelection();
        if (ErrorDialogs.confirm(getShell(), "Delete",
                "Delete the " + selection.size() + " selected item(s)? The connections of a deleted folder stay.")) {
            for (Object node : selection) {
                getConnectionSource().remove(node instanceof FolderNode folder ? folder.getId()
                        : ((ConnectionRecord) node).getConnectionId());
            }
        }
    }

    /**
     * Hook for subclasses; it prefixes the expanded-folders option, giving "mongo.expanded" here.
     */
    protected String getPreferenceKey() {
        return "mongo";
    }

    /**
     * Hook for subclasses to store the options elsewhere; readOptions must read them back from the
     * same place.
     */
    protected void writeOptions(Map options, AppSettings s) {
        s.putOptions(options);
    }

    protected Map readOptions(AppSettings s) {
        return s.getOptions();
    }

    /**
     * The values are cast to String; the result is null when the key is absent.
     */
    private String option(String key) {
        return (String) readOptions(AppSettings.getInstance()).get(key);
    }

    @Override
    protected Point getInitialSize() {
        // The size computed by JFace is used unless both width and height are stored;
        // Integer.parseInt throws on a value that is not a number.
        String width = option(windowKey + "width");
        String height = option(windowKey + "height");
        return width == null || height == null ? super.getInitialSize()
                : new Point(Integer.parseInt(width), Integer.parseInt(height));
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        String x = option(windowKey + "x");
        String y = option(windowKey + "y");
        // A stored location is ignored unless rememberLocation is set.
        return !rememberLocation || x == null || y == null ? super.getInitialLocation(initialSize)
                : new Point(Integer.parseInt(x), Integer.parseInt(y));
    }

    /** Cancels a running connect and remembers the window and the open folders. */
    @Override
    public boolean close() {
        // Cancels a connect that is still running before the window goes away.
        if (progress != null) {
            progress.cancel();
        }
        Map<String, String> options = new HashMap<>();
        Shell shell = getShell();
        // The size is saved on every close, including the close from finish after a successful
        // connect.
        options.put(windowKey + "width", String.valueOf(shell.getSize().x));
        options.put(windowKey + "height", String.valueOf(shell.getSize().y));
        if (rememberLocation) {
            options.put(windowKey + "x", String.valueOf(shell.getLocation().x));
            options.put(windowKey + "y", String.valueOf(shell.getLocation().y));
        }
        // Saved as a comma-joined list; with no folder open the value is "", which
        // createDialogArea skips when reading.
        options.put(getPreferenceKey() + ".expanded",
                String.join(",", page.getExpandedFolderIds().stream().map(UUID::toString).toList()));
        AppSettings settings = AppSettings.getInstance();
        writeOptions(options, settings);
        // writeOptions only puts the values; save persists them.
        settings.save();
        return super.close();
    }

    /**
     * Hook for subclasses; the page reads folders and connections through this method too.
     */
    protected ConnectionManager getConnectionSource() {
        return ConnectionManager.getInstance();
    }
}
