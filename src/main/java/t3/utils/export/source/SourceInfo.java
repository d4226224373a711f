package t3.utils.export.source;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.viewers.StyledString;

import app.utils.connman.ConnectionManager;
import app.utils.connman.DatabaseConnection;

/** A database of a MongoDB connection, or one collection of it, that a job works on. */
@SuppressWarnings("rawtypes")
public class SourceInfo {

    private final ContainerType type;
    private final UUID connectionId;
    private final String database;
    /** null for a DATABASE source */
    private final String collection;

    public SourceInfo(ContainerType type, UUID connectionId, String database, String collection) {
        this.type = type;
        this.connectionId = connectionId;
        this.database = database;
        this.collection = collection;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    /** True while the source's connection is open. */
    public boolean isReady() {
        return ConnectionManager.getInstance().getOpenConnection(connectionId) != null;
    }

    public String getRootName() {
        DatabaseConnection connection = ConnectionManager.getInstance().findRecord(connectionId);
        return connection == null ? "<Connection not found>" : connection.getName();
    }

    public String getMiddleName() {
        return database;
    }

    public String getLeafName() {
        return collection;
    }

    /** The part the source stands for is highlighted: the database of a DATABASE source, else the collection. */
    public String getMiddleHighlight() {
        return type == ContainerType.DATABASE ? database : "";
    }

    public String getLeafHighlight() {
        return collection;
    }

    public StyledString getStyledTitle() {
        DatabaseConnection connection = ConnectionManager.getInstance().findRecord(connectionId);
        return type == ContainerType.DATABASE ? DatabaseConnection.formatDocument(connection, database)
                : DatabaseConnection.createLabel(connection, database, collection);
    }

    @SuppressWarnings("unchecked")
    public Map toMap() {
        Map map = new HashMap();
        map.put("type", type.name());
        map.put("connectionId", connectionId.toString());
        map.put("database", database);
        map.put("collection", collection);
        return map;
    }
}
