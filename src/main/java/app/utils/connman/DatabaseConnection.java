/*
 * Keeps a MongoDB connection's saved settings (read preference, tag set, tools folder and shell
 * path) on top of the common record, and opens a live driver client from them.
 * createRuntimeConnection copies the record, builds client settings from its hosts, read
 * preference and login, and pings the server before handing the copy back. The copy owns the
 * client, and a null client means closed. The listing and cluster methods use that client, so they
 * need an open connection. Static helpers build the styled labels that name a collection, document
 * or field with its connection.
 */
package app.utils.connman;

import com.google.common.base.Strings;
import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ReadPreference;
import com.mongodb.ServerAddress;
import com.mongodb.TagSet;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.eclipse.jface.viewers.StyledString;

import t3.model.ConnectionType;
import t3.utils.connman.cluster.ClusterDescription;

/**
 * A saved MongoDB connection, and, once opened by createRuntimeConnection, the live connection to its
 * servers.
 */
public class DatabaseConnection extends ConnectionRecord implements ManagedConnection {
    public static final int DEFAULT_PORT = 27017;
    private String readPreference = ReadPreference.primary().getName();
    private TagSet tags = new TagSet();
    /** the connection's own MongoDB tools folder and shell executable; empty = the global settings */
    private String toolsFolder = "";
    private String shellPath = "";
    /**
     * Set only on live copies; volatile so a close on one thread is seen by isClosed on another.
     */
    private transient volatile MongoClient client;

    @Override
    public ConnectionType getType() {
        return ConnectionType.MONGO_CONNECTION;
    }

    @Override
    public String getFormatName() {
        return "MongoDB";
    }

    /** name of the read preference mode, e.g. "secondaryPreferred" */
    public String getReadPreference() {
        return readPreference;
    }

    public void setReadPreference(String readPreference) {
        this.readPreference = readPreference;
    }

    /** tags that choose the servers a non-primary read preference reads from */
    public TagSet getTags() {
        return tags;
    }

    public void setTags(TagSet tags) {
        this.tags = tags;
    }

    /** Records saved before these settings existed load them as null, read as empty. */
    public String getToolsFolder() {
        return Strings.nullToEmpty(toolsFolder);
    }

    public void setToolsFolder(String toolsFolder) {
        this.toolsFolder = toolsFolder;
    }

    public String getShellPath() {
        return Strings.nullToEmpty(shellPath);
    }

    public void setShellPath(String shellPath) {
        this.shellPath = shellPath;
    }

    @Override
    public DatabaseConnection getCopy() {
        DatabaseConnection copy = new DatabaseConnection();
        // copyFromDefault never touches client, so the copy starts closed even when this record is
        // open.
        copy.copyFromDefault(this, true);
        return copy;
    }

    @Override
    public ConnectionRecord copyFromDefault(ConnectionRecord r, boolean includeDatabase) {
        super.copyFromDefault(r, includeDatabase);
        DatabaseConnection other = (DatabaseConnection) r;
        readPreference = other.readPreference;
        // The TagSet is shared by reference, not copied.
        tags = other.tags;
        toolsFolder = other.toolsFolder;
        shellPath = other.shellPath;
        return this;
    }

    @Override
    public boolean isSameConfig(Object obj) {
        // The getters turn a null left by an older record into "", so null and empty folders
        // compare equal.
        return super.isSameConfig(obj) && obj instanceof DatabaseConnection other
                && readPreference.equals(other.readPreference) && tags.equals(other.tags)
                && getToolsFolder().equals(other.getToolsFolder()) && getShellPath().equals(other.getShellPath());
    }

    /**
     * Opens a live copy of this record. A server that does not answer fails it with the driver's error
     * after the server selection timeout.
     */
    @Override
    public DatabaseConnection createRuntimeConnection() {
        DatabaseConnection live = getCopy();
        // The client goes on the copy, so this record itself stays closed.
        live.client = MongoClients.create(live.createSettings());
        try {
            // The driver connects lazily, so the ping forces server selection now; an unreachable
            // server fails here, not on the first real call.
            live.client.getDatabase("admin").runCommand(new Document("ping", 1));
        } catch (RuntimeException e) {
            // Releases the half-made client before the error goes to the caller.
            live.close();
            throw e;
        }
        return live;
    }

    private MongoClientSettings createSettings() {
        List<ServerAddress> addresses = getHosts().stream()
                .map(host -> new ServerAddress(host.getHostName(), host.getPort())).toList();
        // The driver rejects tag sets for primary, so tags are used only with another mode and at
        // least one tag. Example: "secondaryPreferred" with {dc: east} gives a tagged preference;
        // "primary" with the same tags ignores them.
        boolean tagged = tags.iterator().hasNext() && !readPreference.equals(ReadPreference.primary().getName());
        MongoClientSettings.Builder builder = MongoClientSettings.builder()
                .applyToClusterSettings(cluster -> cluster.hosts(addresses).serverSelectionTimeout(10, TimeUnit.SECONDS))
                .applyToSocketSettings(socket -> socket.connectTimeout(5, TimeUnit.SECONDS))
                .readPreference(tagged ? ReadPreference.valueOf(readPreference, List.of(tags))
                        : ReadPreference.valueOf(readPreference));
        // Authenticates against the admin database, and only when a user name is set.
        if (!getUserName().isEmpty()) {
            builder.credential(MongoCredential.createCredential(getUserName(), "admin", getPassword().toCharArray()));
        }
        return builder.build();
    }

    /** The saved record this connection was opened from, or null when it is not saved. */
    public DatabaseConnection getSettings() {
        return ConnectionManager.getInstance().findRecord(getConnectionId());
    }

    public MongoClient getClient() {
        return client;
    }

    public boolean isConnected() {
        return !isClosed();
    }

    @Override
    public boolean isClosed() {
        return client == null;
    }

    @Override
    public void close() {
        // Clearing the field before closing makes isClosed true at once, and a second close finds
        // null and does nothing.
        MongoClient open = client;
        client = null;
        if (open != null) {
            open.close();
        }
    }

    /**
     * Needs an open connection; the names come back in a new list.
     */
    public List<String> listDatabaseNames() {
        return client.listDatabaseNames().into(new ArrayList<>());
    }

    public List<String> listCollectionNames(String databaseName) {
        return client.getDatabase(databaseName).listCollectionNames().into(new ArrayList<>());
    }

    public ClusterDescription getClusterDescription() {
        return new ClusterDescription(client.getClusterDescription());
    }

    public StatusService getStatusService() {
        return StatusService.INSTANCE;
    }

    public boolean usesGlobalToolSettings() {
        return getToolsFolder().isEmpty();
    }

    public boolean usesGlobalShellSettings() {
        return getShellPath().isEmpty();
    }

    /** "collection" followed by "(database @ connection)" in the qualifier colour */
    public static StyledString createLabel(DatabaseConnection connection, String databaseName, String collectionName) {
        return new StyledString(Strings.nullToEmpty(collectionName))
                .append(" (" + Strings.nullToEmpty(databaseName) + " @ " + nameOf(connection) + ")",
                        StyledString.QUALIFIER_STYLER);
    }

    /** "document @ connection"; a connection that is not known shows as such */
    public static StyledString formatDocument(DatabaseConnection connection, String documentName) {
        return new StyledString(documentName).append(" @ " + nameOf(connection), StyledString.QUALIFIER_STYLER);
    }

    public static StyledString formatField(DatabaseConnection connection, String documentName, String fieldName) {
        return new StyledString(fieldName)
                .append(" in " + documentName + " @ " + nameOf(connection), StyledString.QUALIFIER_STYLER);
    }

    private static String nameOf(DatabaseConnection connection) {
        // A null connection shows the placeholder text instead of failing.
        return connection == null ? "<Connection not found>" : connection.getName();
    }
}
