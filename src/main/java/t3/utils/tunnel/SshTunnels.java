/*
 * Starts the system ssh client as a child process that forwards a free loopback port to a
 * connection's database host, reaching it through the connection's SSH servers, and waits until
 * that port accepts connections. Tunnels that opened are kept per connection id in a shared map.
 * release drops those whose process has ended, and a shutdown hook closes every tunnel still kept
 * when the JVM exits.
 */
package t3.utils.tunnel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.utils.connman.model.HostEntry;

/**
 * Opens SSH tunnels with the system's ssh client and keeps the open ones, which close at the latest when
 * the program ends.
 */
public final class SshTunnels {
    private static final int OPEN_TIMEOUT_MILLIS = 20_000;
    /**
     * Maps a connection id to its tunnels; copy-on-write lists let the shutdown hook iterate while
     * tunnels are being added or removed.
     */
    private static final Map<UUID, List<SshTunnel>> OPEN = new ConcurrentHashMap<>();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(
                () -> OPEN.values().forEach(tunnels -> tunnels.forEach(SshTunnel::close))));
    }

    private SshTunnels() {
    }

    /** A tunnel to the connection's server through its SSH servers; null when it has none. */
    public static SshTunnel open(SqlConnectionInfo info) throws IOException, InterruptedException {
        List<SshSettings> hops = info.getTunnels();
        if (hops.isEmpty()) {
            return null;
        }
        String localHost = InetAddress.getLoopbackAddress().getHostAddress();
        int localPort;
        // Binding port 0 lets the system pick a free loopback port; the socket closes straight
        // away so that ssh can bind the same port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            localPort = socket.getLocalPort();
        }
        HostEntry target = info.getHost();
        // The last server is the one ssh logs into and forwards from; every earlier one becomes
        // part of the -J jump chain.
        SshSettings last = hops.get(hops.size() - 1);
        // BatchMode stops ssh from prompting, so key login must work unattended.
        // ExitOnForwardFailure makes ssh exit if the forward fails, and awaitOpen then sees a dead
        // process.
        List<String> command = new ArrayList<>(List.of("ssh", "-N", "-o", "BatchMode=yes", "-o",
                "ExitOnForwardFailure=yes", "-L",
                localHost + ":" + localPort + ":" + target.getHostName() + ":" + target.getPort()));
        if (hops.size() > 1) {
            command.add("-J");
            // With servers A, B, C the jump list is A,B, each written as user@host:port, and ssh
            // logs into C.
            command.add(hops.subList(0, hops.size() - 1).stream().map(SshSettings::address)
                    .collect(Collectors.joining(",")));
        }
        if (!last.getKeyFile().isEmpty()) {
            command.add("-i");
            command.add(last.getKeyFile());
        }
        command.addAll(List.of("-p", String.valueOf(last.getPort()), last.getUser() + "@" + last.getHost()));
        // Error output is merged into the standard output, so that awaitOpen can read ssh's
        // message from one stream if ssh exits early.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        SshTunnel tunnel = new SshTunnel(process, localHost, localPort);
        // The tunnel is recorded only after awaitOpen returns; if opening fails the exception
        // leaves OPEN unchanged.
        awaitOpen(tunnel, process);
        OPEN.computeIfAbsent(info.getConnectionId(), id -> new CopyOnWriteArrayList<>()).add(tunnel);
        return tunnel;
    }

    private static void awaitOpen(SshTunnel tunnel, Process process) throws IOException, InterruptedException {
        // Tries every 200 ms for up to 20 s.
        long deadline = System.currentTimeMillis() + OPEN_TIMEOUT_MILLIS;
        while (true) {
            // Checked before each connect attempt, so an ssh that has exited is reported with its
            // own output instead of waiting for the timeout.
            if (!process.isAlive()) {
                throw new IOException("The SSH tunnel could not be opened: "
                        + new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
            }
            // Any accepted connection to the local port counts as open; the test socket closes at
            // once.
            try (Socket socket = new Socket(tunnel.getLocalHost(), tunnel.getLocalPort())) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    // On timeout the ssh process is ended before the exception, so no half-open
                    // tunnel is left running.
                    tunnel.close();
                    throw new IOException("The SSH tunnel did not open within " + OPEN_TIMEOUT_MILLIS / 1000 + " s");
                }
                Thread.sleep(200);
            }
        }
    }

    /** Forgets the connection's tunnels that are closed. */
    public static void release(SqlConnectionInfo info) {
        OPEN.computeIfPresent(info.getConnectionId(), (id, tunnels) -> {
            tunnels.removeIf(tunnel -> !tunnel.isOpen());
            // Returning null removes the connection's entry once none of its tunnels is left.
            return tunnels.isEmpty() ? null : tunnels;
        });
    }
}
