package t3.model;

/**
 * Settings of a connection that can be copied.
 */
public interface ConnectionInfo {
    ConnectionInfo getCopy();
}
