/*
 * Tests the SQL connection manager, a process-wide singleton, against the hosts SqlTestHosts
 * provides. The first test needs a Display and a created view. It inserts a record under a unique
 * name, opens it for editing, then copies and pastes it, and checks the names, configuration and
 * passwords of the new entries. The second test runs testConnection against a real MariaDB host, a
 * closed port, and a socket that accepts but never replies, including cancelling the running test.
 */
package app.utils.connman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t3.resources.model.ResourceNode;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.utils.connman.model.HostEntry;

class SqlConnectionManagerTest {
    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        System.setProperty("user.home", home.toString());
    }

    @Test
    void duplicatesAndPastesCopiesUnderNewIdsAndNames() {
        SqlConnectionManager manager = SqlConnectionManager.getInstance();
        Shell shell = new Shell(Display.getDefault());
        manager.connect(shell, ConnectionOrigin.OTHER);
        manager.getView().create();
        // A random suffix keeps this name unique among the entries the singleton may already hold
        // from earlier tests, so indexOf finds exactly this record.
        String name = "pg " + UUID.randomUUID();
        SqlConnectionInfo original = SqlTestHosts.record(SqlFormat.POSTGRESQL, name);
        manager.insertAt(-1, original);

        // The handler is registered before reloadEntry. When a dialog titled "Edit SQL Connection"
        // opens, it presses Save, so the call completes without a user.
        SqlTestHosts.whenOpen("Edit SQL Connection", dialog -> SqlTestHosts.press(dialog, "&Save"));
        manager.reloadEntry(original.getConnectionId());
        String text = manager.copy(List.of(original));
        manager.paste(text);

        List<String> names = manager.getEntries().stream().map(ResourceNode::getName).toList();
        int at = names.indexOf(name);
        // reloadEntry's copy "(1)" is last, and the pasted "(2)" sits between it and the original.
        // Only the duplicate keeps the full configuration; the pasted entry keeps the host but has
        // an empty password.
        assertEquals(List.of(name, name + " (2)", name + " (1)"), names.subList(at, at + 3));
        SqlConnectionInfo duplicate = manager.findRecord(manager.getEntries().get(at + 2).getId());
        assertTrue(duplicate.isSameConfig(original));
        SqlConnectionInfo pasted = manager.findRecord(manager.getEntries().get(at + 1).getId());
        assertEquals(original.getHost(), pasted.getHost());
        assertEquals("", pasted.getPassword(), "copies leave the password out");
        manager.disconnect();
        shell.dispose();
    }

    @Test
    void testsConnectionsReportsTheDriversErrorAndCancels() throws Exception {
        SqlConnectionManager manager = SqlConnectionManager.getInstance();
        // A reachable MariaDB host answers with its server version string.
        String server = manager.testConnection(SqlTestHosts.record(SqlFormat.MARIADB, "ok")).get(30, TimeUnit.SECONDS);
        assertTrue(server.startsWith("MariaDB"), server);

        // While this socket is open it accepts TCP connections but never sends a byte. The refused
        // record uses the next port number instead, where the test expects nothing to listen.
        try (ServerSocket silent = new ServerSocket(0)) {
            SqlConnectionInfo refused = SqlTestHosts.record(SqlFormat.POSTGRESQL, "refused");
            refused.setHost(new HostEntry("localhost", silent.getLocalPort() + 1));
            ExecutionException failure = assertThrows(ExecutionException.class,
                    () -> manager.testConnection(refused).get(30, TimeUnit.SECONDS));
            assertInstanceOf(ConnectionException.class, failure.getCause());
            assertTrue(failure.getCause().getMessage().contains("refused"), failure.getCause().getMessage());

            SqlConnectionInfo hanging = SqlTestHosts.record(SqlFormat.MARIADB, "silent");
            hanging.setHost(new HostEntry("localhost", silent.getLocalPort()));
            // The handshake never completes against the silent socket, so the test keeps running
            // until cancelTest cancels its future and clears the running flag.
            Future<String> test = manager.testConnection(hanging);
            assertTrue(manager.isTestRunning());
            manager.cancelTest();
            assertTrue(test.isCancelled());
            assertFalse(manager.isTestRunning());
        }
    }
}
