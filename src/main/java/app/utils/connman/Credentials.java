package app.utils.connman;

/**
 * The user name and password a connection logs in with.
 */
public class Credentials {
    private final String userName;
    private final String password;

    public Credentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /** Complete when no login is used or the password for the user is known. */
    public boolean isComplete() {
        return userName.isEmpty() || !password.isEmpty();
    }
}
