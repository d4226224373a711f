package t3.model;

/**
 * The kinds of database a connection record leads to.
 */
public enum ConnectionType {
    MONGO_CONNECTION("MongoDB"),
    SQL_CONNECTION("SQL");

    private final String label;

    ConnectionType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
