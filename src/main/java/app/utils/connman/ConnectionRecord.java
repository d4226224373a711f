/*
 * Holds one saved connection: a random id, a name, an optional folder, hosts, roles, a user name,
 * a stored password with an optional session-only password, and the last connect time. getPassword
 * prefers the session password, and getCredentials and the connect path build on that. A database
 * name lives outside the record in DatabaseNameStore under the connection id; sanitize,
 * clearDatabase and edit manage that entry, and the databaseInline flag marks where it is kept.
 * The static helpers edit and promptCredentials show modal dialogs and return true when the user
 * cancels. Two records are equal when they have the same id and the same class.
 */
package app.utils.connman;

import com.google.common.base.Strings;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.model.ConnectionInfo;
import t3.model.ConnectionType;
import t3.utils.connman.model.HostEntry;
import t3.utils.gui.auth.AuthFlags;
import t3.utils.security.model.StoredPassword;

/**
 * A saved connection: its id, name, folder, servers and credentials. Subclasses add what their kind
 * of database needs and open the live connection.
 */
public abstract class ConnectionRecord implements ConnectionInfo {
    /**
     * Each new record gets a fresh random id; copyFromDefault and setConnectionId replace it.
     */
    private UUID connectionId = UUID.randomUUID();
    private String name = "";
    /**
     * null means the record is not in any folder and shows at the top level.
     */
    private UUID folderId;
    private List<HostEntry> hosts = new ArrayList<>();
    private List<HostEntry> roles = new ArrayList<>();
    private String userName = "";
    private String password = "";
    /* a password given for this session only; never saved */
    private transient String sessionPassword;
    private Instant connectedAt;
    /** whether the database name is kept in the record itself rather than in DatabaseNameStore */
    protected boolean databaseInline;

    public abstract ConnectionType getType();

    public abstract String getFormatName();

    public abstract ManagedConnection createRuntimeConnection() throws ConnectionException;

    public UUID getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(UUID connectionId) {
        this.connectionId = connectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getFolderId() {
        return folderId;
    }

    public void setFolderId(UUID folderId) {
        this.folderId = folderId;
    }

    public List<HostEntry> getHosts() {
        return hosts;
    }

    public void setHosts(List<HostEntry> hosts) {
        // The list is copied, so later changes to the caller's list do not reach the record.
        this.hosts = new ArrayList<>(hosts);
    }

    /** "host:port" of each server */
    public List<String> getServerNames() {
        return hosts.stream().map(HostEntry::toString).toList();
    }

    /**
     * Only subclasses add roles; there is no public setter.
     */
    protected void addRole(HostEntry role) {
        roles.add(role);
    }

    public List<HostEntry> getRoles() {
        return roles;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        // A session password wins whenever it is set, even when it is "".
        return sessionPassword != null ? sessionPassword : password;
    }

    /** With save false the password is used for this session only and the saved one is kept. */
    public void setPassword(String password, boolean save) {
        // Saving clears the session password so the saved one takes effect; a session-only
        // password leaves the stored one untouched.
        if (save) {
            this.password = password;
            this.sessionPassword = null;
        } else {
            this.sessionPassword = password;
        }
    }

    public void setPassword(StoredPassword password) {
        setPassword(password.getPassword(), true);
    }

    public Credentials getCredentials() {
        // Built from getPassword, so a session password takes the place of the stored one.
        return new Credentials(userName, getPassword());
    }

    public Instant getConnectedAt() {
        return connectedAt;
    }

    public void setConnectedAt(Instant connectedAt) {
        this.connectedAt = connectedAt;
    }

    /** The key the record is saved under. */
    public String getServerKey() {
        return connectionId.toString();
    }

    /** "user @ host:port" or just the servers when there is no user */
    public String getDisplayName() {
        String servers = String.join(",", getServerNames());
        // With user "admin" and servers "a:1" and "b:2" this gives "admin @ a:1,b:2"; with no user
        // it gives "a:1,b:2".
        return userName.isEmpty() ? servers : userName + " @ " + servers;
    }

    public boolean isDatabaseRequired() {
        // False by default; a subclass that returns true makes edit ask for a database and keeps
        // sanitize from clearing it.
        return false;
    }

    public void clearDatabase() {
        // The store is written only when it holds a name for this id.
        if (DatabaseNameStore.INSTANCE.getDatabase(connectionId) != null) {
            DatabaseNameStore.INSTANCE.setDatabase(connectionId, null);
        }
    }

    protected void storeDatabase() {
        // Marks that the database name is held in DatabaseNameStore.
        databaseInline = false;
    }

    protected void restoreDatabase(ConnectionRecord c) {
        databaseInline = c.databaseInline;
    }

    /** Whether both lead to the same servers with the same credentials; the name is not compared. */
    public boolean isSameConfig(Object obj) {
        // Only the stored password is compared, not the session password.
        return obj instanceof ConnectionRecord other
                && hosts.equals(other.hosts)
                && userName.equals(other.userName)
                && password.equals(other.password);
    }

    /**
     * Copies every field, including the session password, into this record; the lists are copied.
     * The database flag is copied only when includeDatabase is set. Returns this so calls can be
     * chained.
     */
    public ConnectionRecord copyFromDefault(ConnectionRecord r, boolean includeDatabase) {
        connectionId = r.connectionId;
        name = r.name;
        folderId = r.folderId;
        hosts = new ArrayList<>(r.hosts);
        roles = new ArrayList<>(r.roles);
        userName = r.userName;
        password = r.password;
        sessionPassword = r.sessionPassword;
        connectedAt = r.connectedAt;
        if (includeDatabase) {
            restoreDatabase(r);
        }
        return this;
    }

    /** Tidies the record before it is saved: trimmed name, no blank servers, no stale database. */
    public void sanitize() {
        name = name.trim();
        userName = userName.trim();
        // Host entries whose host name is blank or only whitespace are dropped.
        hosts.removeIf(host -> host.getHostName().isBlank());
        // A record that needs no database loses any name stored for it.
        if (!isDatabaseRequired()) {
            clearDatabase();
        }
    }

    /**
     * Asks for the database a record needs before it connects and keeps it under the record's id.
     * Returns true when the user cancels.
     */
    public static boolean edit(ConnectionRecord record, Shell shell) {
        // No prompt is shown when no database is needed or one is already stored; false tells the
        // caller to go on.
        if (!record.isDatabaseRequired()
                || !Strings.isNullOrEmpty(DatabaseNameStore.INSTANCE.getDatabase(record.connectionId))) {
            return false;
        }
        InputDialog dialog = new InputDialog(shell, "Database", "Database to connect to on " + record.getName() + ":",
                "", text -> text.isBlank() ? "A database is required." : null);
        if (dialog.open() != Window.OK) {
            return true;
        }
        DatabaseNameStore.INSTANCE.setDatabase(record.connectionId, dialog.getValue().trim());
        record.storeDatabase();
        return false;
    }

    /**
     * Asks for the credentials missing from ci and hands the answers to the setters. Returns true when
     * the user cancels.
     */
    public static boolean promptCredentials(Shell shell, String title, String message, ConnectionRecord ci,
            Consumer<String> passwordSetter, Consumer<String> userSetter, AuthFlags flags) {
        // The array lets the anonymous dialog hand its answers out, since captured locals must be
        // effectively final: index 0 holds the user name and 1 the password.
        String[] answers = new String[2];
        Dialog dialog = new Dialog(shell) {
            private Text userText;
            private Text passwordText;

            @Override
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                newShell.setText(title);
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                area.setLayout(new GridLayout(2, false));
                Label label = new Label(area, SWT.WRAP);
                label.setText(message);
                label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
                // The user field is shown only for USER_AND_PASSWORD; otherwise answers[0] is ci's
                // current user name, and userSetter gets it unchanged.
                if (flags == AuthFlags.USER_AND_PASSWORD) {
                    new Label(area, SWT.NONE).setText("User name:");
                    userText = new Text(area, SWT.BORDER);
                    userText.setText(ci.getUserName());
                    userText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                }
                new Label(area, SWT.NONE).setText("Password:");
                // SWT.PASSWORD masks the typed characters.
                passwordText = new Text(area, SWT.BORDER | SWT.PASSWORD);
                passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                return area;
            }

            @Override
            protected void okPressed() {
                // The answers are read here because the Text widgets are disposed once the dialog
                // closes.
                answers[0] = userText == null ? ci.getUserName() : userText.getText();
                answers[1] = passwordText.getText();
                super.okPressed();
            }
        };
        // Any close other than OK counts as a cancel, and neither setter is called.
        if (dialog.open() != Window.OK) {
            return true;
        }
        userSetter.accept(answers[0]);
        passwordSetter.accept(answers[1]);
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Checking the class makes records of different subclasses with the same id unequal;
        // hashCode uses only the id, which stays consistent with this.
        return obj instanceof ConnectionRecord other && Objects.equals(connectionId, other.connectionId)
                && getClass() == other.getClass();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(connectionId);
    }
}
