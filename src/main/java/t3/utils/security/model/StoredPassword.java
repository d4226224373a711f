package t3.utils.security.model;

/**
 * A password that is saved with its connection record.
 */
public class StoredPassword {
    private final String password;

    public StoredPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
