package t3.utils.tunnel;

import java.util.Objects;

/**
 * An SSH server a connection tunnels through: login by the user's key (the default one or a key file).
 */
public class SshSettings {
    private final String host;
    private final int port;
    private final String user;
    private final String keyFile;

    public SshSettings(String host, int port, String user, String keyFile) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.keyFile = keyFile;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    /** The private key file; empty for the user's default keys. */
    public String getKeyFile() {
        return keyFile;
    }

    /** user@host:port, as ssh takes it */
    String address() {
        return user + "@" + host + ":" + port;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SshSettings other && host.equals(other.host) && port == other.port
                && user.equals(other.user) && keyFile.equals(other.keyFile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, user, keyFile);
    }
}
