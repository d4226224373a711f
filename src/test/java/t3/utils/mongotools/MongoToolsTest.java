/*
 * Tests the mongodump, mongorestore and mongosh lookups against an in-memory MongoDB server. The
 * server is started on a free port before each test, and the connection record holds its address.
 * One test does a real dump and restore with the tools in stubs/mongotools/bin. Two tests point a
 * tools folder at an empty directory and capture the dialog the lookup opens; showLookupDialog
 * does this by polling for that dialog's shell from an SWT timer. One of those also runs a
 * connection's own tools folder in place of the global one, and the last test needs mongosh on the
 * PATH.
 */
package t3.utils.mongotools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import t3.exec.DumpTarget;
import t3.exec.ShellBinary;
import t3.utils.connman.model.HostEntry;
import t3.utils.settings.AppSettings;

class MongoToolsTest {
    @TempDir
    Path dumps;
    private MongoServer server;
    private int port;
    private final DatabaseConnection record = new DatabaseConnection();

    @BeforeEach
    void startStandIn() {
        // Each test's user.home is its temporary dump folder, so anything resolved from user.home
        // lands there.
        System.setProperty("user.home", dumps.toString());
        server = new MongoServer(new MemoryBackend());
        // bind picks a free port, and the record must use that port to reach the server.
        port = server.bind().getPort();
        record.setHosts(List.of(new HostEntry("localhost", port)));
    }

    @AfterEach
    void stopStandIn() {
        server.shutdownNow();
    }

    @Test
    void dumpAndRestoreIntoAnotherDatabaseGiveEqualCollections() throws Exception {
        // The relative path is resolved against the working directory.
        AppSettings.getInstance().setMongoToolsFolder(Path.of("stubs/mongotools/bin").toAbsolutePath().toString());
        try (MongoClient client = MongoClients.create("mongodb://localhost:" + port)) {
            MongoDatabase shop = client.getDatabase("shop");
            shop.getCollection("orders").insertMany(List.of(new Document("item", "tea").append("qty", 2),
                    new Document("item", "cake").append("at", new Date(0)).append("tags", List.of("a", "b"))));
            shop.getCollection("customers").insertOne(new Document("name", "Ann"));

            // A null shell is passed; the tools are found, so the lookup yields the task itself.
            ToolTask dump = (ToolTask) new MongoDumpTool(new DumpTarget("shop", dumps)).createLookup(null, record).get();
            // The tool's output serves as the failure message, so a failing run shows what it
            // printed.
            assertEquals(0, dump.run(), dump.getOutput());
            // The dump writes into a folder named after the database, dumps/shop, which is then
            // restored under the name copy.
            ToolTask restore = (ToolTask) new MongoRestoreTool(new DumpTarget("copy", dumps.resolve("shop")))
                    .createLookup(null, record).get();
            assertEquals(0, restore.run(), restore.getOutput());

            MongoDatabase copy = client.getDatabase("copy");
            // Documents are compared per collection, in find order.
            for (String name : List.of("orders", "customers")) {
                assertEquals(shop.getCollection(name).find().into(new ArrayList<>()),
                        copy.getCollection(name).find().into(new ArrayList<>()));
            }
        }
    }

    @Test
    void aMissingToolShowsTheSettingsOfferAndGivesNoTask(@TempDir Path empty) {
        AppSettings.getInstance().setMongoToolsFolder(empty.toString());
        String shown = showLookupDialog(new MongoDumpTool(new DumpTarget("shop", empty)));
        // Only the global folder is set, and it is empty, so the dialog offers the Configure
        // button.
        assertTrue(shown.contains("currently set to an invalid location") && shown.contains("Configure"), shown);
    }

    @Test
    void aConnectionsOwnToolsFolderIsUsedAndAWrongOneOffersNoConfigure(@TempDir Path own, @TempDir Path empty)
            throws Exception {
        AppSettings.getInstance().setMongoToolsFolder(empty.toString());
        // The script prints the path it was run by, so the output shows which mongodump ran: the
        // connection's own, not one from the empty global folder.
        Files.writeString(own.resolve("mongodump"), "#!/bin/sh\necho \"$0\"\n");
        // The script must be executable to run; setting POSIX permissions needs a file system that
        // supports them.
        Files.setPosixFilePermissions(own.resolve("mongodump"), PosixFilePermissions.fromString("rwxr-xr-x"));
        record.setToolsFolder(own.toString());
        ToolTask dump = new MongoDumpTool(new DumpTarget("shop", dumps)).createTask(record);
        assertEquals(0, dump.run());
        assertEquals(own.resolve("mongodump") + "\n", dump.getOutput());

        // With a wrong connection folder, the message points to the connection settings instead
        // and no Configure button is offered.
        record.setToolsFolder(empty.toString());
        String shown = showLookupDialog(new MongoDumpTool(new DumpTarget("shop", dumps)));
        assertTrue(shown.contains("invalid location") && shown.contains("'Connection Settings' dialog"), shown);
        assertFalse(shown.contains("Configure"), shown);
    }

    /** Runs the launcher's lookup, which gives no task, and returns the texts of the dialog it opened. */
    private String showLookupDialog(ToolLauncher launcher) {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        StringBuilder shown = new StringBuilder();
        // The timer can fire only while the lookup's dialog dispatches events. It re-arms itself
        // every 100 ms until a shell titled mongodump exists, then records that shell's texts and
        // closes it.
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                for (Shell dialog : display.getShells()) {
                    if ("mongodump".equals(dialog.getText())) {
                        collectLabels(dialog, shown);
                        dialog.close();
                        return;
                    }
                }
                display.timerExec(100, this);
            }
        });
        // Closing the dialog ends the lookup, which must yield null.
        assertNull(launcher.createLookup(shell, record).get());
        shell.dispose();
        return shown.toString();
    }

    /**
     * Depth-first over the dialog's widgets, one text per line; composites other than labels and
     * buttons are searched, not printed.
     */
    private static void collectLabels(Composite composite, StringBuilder texts) {
        for (Control child : composite.getChildren()) {
            if (child instanceof Label label) {
                texts.append(label.getText()).append('\n');
            } else if (child instanceof Button button) {
                texts.append(button.getText()).append('\n');
            } else if (child instanceof Composite inner) {
                collectLabels(inner, texts);
            }
        }
    }

    @Test
    void findsTheShellOnThePath() throws Exception {
        // An empty shell path setting makes the provider search the PATH; the file it finds must
        // be named mongosh and be executable.
        AppSettings.getInstance().setMongoShellPath("");
        ShellBinary binary = new MongoShellProvider().createShellLookup(null, record).get();
        assertEquals("mongosh", binary.getPath().getFileName().toString());
        assertTrue(Files.isExecutable(binary.getPath()));
    }
}
