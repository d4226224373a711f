package t3.utils.widgets.tabs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import app.utils.connman.DatabaseConnection;
import t3.utils.state.Snapshot;

/**
 * A tab working on one MongoDB connection, and optionally one database and collection of it.
 */
public abstract class ConnectionTab extends EditorTab
{
    private DatabaseConnection connection;
    private String databaseName;
    private String collectionName;
    private final Map<String, Combo> viewWidgets = new LinkedHashMap<>();

    protected ConnectionTab(Composite parent, int style, DatabaseConnection connection)
    {
        super(parent, style);
        this.connection = connection;
    }

    public DatabaseConnection getConnection()
    {
        return connection;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    public String getCollectionName()
    {
        return collectionName;
    }

    /**
     * Lays out the finished tab inside its parent.
     */
    protected void initializeLayout()
    {
        getParent().layout(true, true);
    }

    /**
     * The combo's text is saved with the view state under the key.
     */
    protected void registerWidget(Combo combo, String key)
    {
        viewWidgets.put(key, combo);
    }

    protected void saveCommonState(Snapshot state)
    {
        state.put("connection", connection);
        state.put("database", databaseName);
        state.put("collection", collectionName);
    }

    protected void saveViewState(Snapshot state)
    {
        viewWidgets.forEach((key, combo) -> state.put(key, combo.getText()));
    }

    protected void restoreViewState(Snapshot state)
    {
        viewWidgets.forEach((key, combo) -> combo.setText((String) state.get(key)));
    }

    /**
     * Takes back the connection and names saved by saveCommonState; the handler gets the connection
     * when there was one.
     */
    protected void restoreConnection(Snapshot state, Consumer<DatabaseConnection> onRestored)
    {
        connection = (DatabaseConnection) state.get("connection");
        databaseName = (String) state.get("database");
        collectionName = (String) state.get("collection");
        if (connection != null) onRestored.accept(connection);
    }
}
