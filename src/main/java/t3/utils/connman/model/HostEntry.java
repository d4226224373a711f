/*
 * Holds one host and port pair, with parsing from text and equality by value.
 */
package t3.utils.connman.model;

/**
 * One server of a connection: host name and port.
 */
public class HostEntry {
    private final String hostName;
    private final int port;

    public HostEntry(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    /** Reads "host" or "host:port"; a missing port gives defaultPort. */
    public static HostEntry parse(String address, int defaultPort) {
        String text = address.trim();
        // Splits at the last colon: "db:27018" gives db and 27018, and "db" gives db and
        // defaultPort.
        int colon = text.lastIndexOf(':');
        if (colon < 0) {
            return new HostEntry(text, defaultPort);
        }
        // A non-numeric port makes Integer.parseInt throw NumberFormatException.
        return new HostEntry(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1).trim()));
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HostEntry other && hostName.equals(other.hostName) && port == other.port;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries hash alike.
        return hostName.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return hostName + ":" + port;
    }
}
