package t3.sqlnosql.metadata;

/**
 * The host and port a JDBC driver connects to; closing it ends the SSH tunnel behind it, if any.
 */
public interface TunnelHandle {
    String getHost();

    int getPort();

    void close() throws Exception;
}
