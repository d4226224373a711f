package t3.utils.tunnel;

/**
 * An open SSH tunnel: an ssh process forwarding a local port to the database server.
 */
public class SshTunnel {
    private final Process process;
    private final String localHost;
    private final int localPort;

    SshTunnel(Process process, String localHost, int localPort) {
        this.process = process;
        this.localHost = localHost;
        this.localPort = localPort;
    }

    public String getLocalHost() {
        return localHost;
    }

    public int getLocalPort() {
        return localPort;
    }

    boolean isOpen() {
        return process.isAlive();
    }

    /** Ends the ssh process and waits until it has ended. */
    public void close() {
        process.destroy();
        process.onExit().join();
    }
}
