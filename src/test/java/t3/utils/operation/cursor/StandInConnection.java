/*
 * Starts an in-process MongoServer on the StandInBackend, binds it to a free port, and opens a
 * runtime connection to localhost on that port. close shuts the connection before the server.
 */
package t3.utils.operation.cursor;

import java.util.List;

import app.utils.connman.DatabaseConnection;
import de.bwaldvogel.mongo.MongoServer;
import mongo.StandInBackend;
import t3.utils.connman.model.HostEntry;

/** A live connection to the MongoDB stand-in, bound in-process on a free port. */
public final class StandInConnection implements AutoCloseable {

    /**
     * Created with the instance, so it already exists when the constructor binds it.
     */
    private final MongoServer server = new MongoServer(new StandInBackend());
    public final DatabaseConnection connection;

    public StandInConnection() {
        DatabaseConnection record = new DatabaseConnection();
        record.setHosts(List.of(new HostEntry("localhost", server.bind().getPort())));
        connection = record.createRuntimeConnection();
    }

    @Override
    public void close() {
        connection.close();
        server.shutdownNow();
    }
}
