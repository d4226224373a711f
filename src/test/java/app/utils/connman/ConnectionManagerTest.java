/*
 * Tests ConnectionManager against a temporary home directory. It connects to an in-memory MongoDB
 * server, gets the driver's error for a port nobody listens on, and saves records and reads them
 * back. newManager builds each manager with a record list backed by the manager's own store, which
 * creates DatabaseConnection objects. Each test therefore starts from an empty home directory, and
 * a second manager can read what the first one saved.
 */
package app.utils.connman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoException;
import com.mongodb.Tag;
import com.mongodb.TagSet;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import t3.resources.ResourceDescriptor;
import t3.resources.ResourceEntry;
import t3.resources.ResourceType;
import t3.resources.cache.ResourceCache;
import t3.resources.model.ResourceNode;
import t3.utils.connman.model.HostEntry;
import t3.utils.connman.store.ConnectionRecordList;

class ConnectionManagerTest {
    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        // Runs before every test, so each one gets its own empty TempDir as home.
        System.setProperty("user.home", home.toString());
    }

    private static ConnectionManager newManager() {
        ConnectionManager manager = new ConnectionManager();
        manager.records = new ConnectionRecordList(manager.getStore(), new ResourceDescriptor(ResourceType.CONNECTION),
                DatabaseConnection::new);
        return manager;
    }

    private static DatabaseConnection record(String name, int port) {
        DatabaseConnection record = new DatabaseConnection();
        record.setName(name);
        record.setHosts(List.of(new HostEntry("localhost", port)));
        return record;
    }

    @Test
    void connectsToTheStandInAndListsItsDatabases() throws Exception {
        // mongo-java-server with a memory backend. bind() chooses a free local port, which the
        // record then points at.
        MongoServer server = new MongoServer(new MemoryBackend());
        int port = server.bind().getPort();
        try {
            ConnectionManager manager = newManager();
            DatabaseConnection record = record("stand-in", port);
            manager.insertAt(-1, record);
            CompletableFuture<ManagedConnection> received = new CompletableFuture<>();
            // connectEntryAsync delivers a live connection both through the returned future and
            // through the callback. The assertions below show that this live object is separate
            // from the saved record, which stays closed.
            DatabaseConnection live = (DatabaseConnection) manager
                    .connectEntryAsync(record, received::complete, new MessageLog()).get(30, TimeUnit.SECONDS);
            // The insert creates the database and collection, so the listing calls below have
            // something to return.
            live.getClient().getDatabase("shop").getCollection("orders").insertOne(new Document("item", "tea"));

            assertTrue(live.listDatabaseNames().contains("shop"));
            assertEquals(List.of("orders"), live.listCollectionNames("shop"));
            assertSame(live, received.get(30, TimeUnit.SECONDS));
            assertSame(live, manager.getOpenConnection(record.getConnectionId()));
            assertTrue(record.isClosed(), "the saved record itself stays a record");
            // Closing the live connection must also drop it from the manager's open connections.
            live.close();
            assertNull(manager.getOpenConnection(record.getConnectionId()));
        } finally {
            server.shutdownNow();
        }
    }

    @Test
    void aRefusedConnectionFailsWithTheDriversError() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a local port that nothing is
        // listening on, so connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ConnectionManager manager = newManager();
        DatabaseConnection record = record("nothing there", port);
        manager.insertAt(-1, record);
        MessageLog log = new MessageLog();
        long start = System.nanoTime();

        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> manager.connectEntryAsync(record, connection -> { }, log).get(60, TimeUnit.SECONDS));

        // The driver's MongoException must reach the caller as the cause, with a message naming
        // localhost and the port. The failure must arrive within 20 seconds, well inside the
        // 60-second wait. Afterwards there is no open connection and no connectedAt time.
        assertInstanceOf(MongoException.class, failure.getCause());
        assertTrue(failure.getCause().getMessage().contains("localhost:" + port), failure.getCause().getMessage());
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(20));
        assertNull(manager.getOpenConnection(record.getConnectionId()));
        assertNull(manager.<DatabaseConnection>findRecord(record.getConnectionId()).getConnectedAt());
    }

    @Test
    void recordsAreSavedAndReadBack() {
        ConnectionManager manager = newManager();
        manager.addFolder("Production");
        UUID folder = manager.getFolders().get(0).getId();
        DatabaseConnection first = record("first", 27017);
        first.setFolderId(folder);
        first.setUserName("admin");
        // Judging by the read-back below, the password saved with true survives. Record second,
        // with false, is removed anyway before the reread.
        first.setPassword("secret", true);
        first.setReadPreference("secondary");
        first.setTags(new TagSet(List.of(new Tag("dc", "east"))));
        DatabaseConnection second = record("second", 27018);
        second.setPassword("only now", false);
        manager.insertAt(-1, first, second);
        // The reread below expects this to leave a second entry named "first (1)" with the same
        // folder and configuration as first.
        manager.reloadEntry(first.getConnectionId());
        first.setName("renamed");
        manager.save(first);
        manager.remove(second.getConnectionId());
        // Cached resources are removed so the second manager has to load the entries from disk
        // rather than reuse objects still in memory.
        manager.getEntries().stream().map(ResourceNode::getId).forEach(ResourceCache.INSTANCE::remove);

        ConnectionManager reread = newManager();
        List<ResourceEntry> entries = reread.getEntries();
        assertEquals(List.of("renamed", "first (1)"), entries.stream().map(ResourceNode::getName).toList());
        DatabaseConnection back = reread.findRecord(first.getConnectionId());
        assertEquals(folder, back.getFolderId());
        assertEquals("secret", back.getPassword());
        assertEquals("secondary", back.getReadPreference());
        assertEquals(first.getTags(), back.getTags());
        assertTrue(back.isSameConfig(first));
        DatabaseConnection copy = reread.findRecord(entries.get(1).getId());
        assertEquals(folder, copy.getFolderId());
        assertTrue(copy.isSameConfig(first));
        assertNull(reread.findRecord(second.getConnectionId()));
        assertEquals(List.of("Production"), reread.getFolders().stream().map(ResourceNode::getName).toList());
    }
}
