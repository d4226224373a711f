package t3.utils.gui.auth;

/**
 * Which credentials a login prompt asks for.
 */
public enum AuthFlags {
    USER_AND_PASSWORD,
    PASSWORD
}
