package t3.sqlnosql.metadata;

/**
 * A name tied to the connection settings it was read from.
 */
public class NamedDatabaseItem {

    private final String name;

    final ConnectionSettings database;

    NamedDatabaseItem(ConnectionSettings database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
