package app.utils.connman;

/**
 * A user's login to a connection record; reset puts that user back into the record.
 */
public abstract class ConnectionItem {
    private final String userName;

    protected ConnectionItem(Object owner, String userName) {
        this.userName = userName;
    }

    public abstract ConnectionRecord getConfig();

    public void reset() {
        getConfig().setUserName(userName);
    }
}
