package t3.sqlnosql.metadata;

/**
 * A name tied to the session it was read from.
 */
public class NamedDatabaseItem {

    private final String name;

    final SqlSession database;

    NamedDatabaseItem(SqlSession database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
