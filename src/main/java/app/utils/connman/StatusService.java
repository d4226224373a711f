package app.utils.connman;

import java.util.function.Consumer;

import org.bson.Document;

import app.utils.WorkerThread;

/**
 * Checks in the background that a connection's server still answers serverStatus.
 */
public enum StatusService {
    INSTANCE;

    /** onStatus gets the serverStatus document; onError the driver's error. Both run on the worker. */
    public void checkStatus(DatabaseConnection connection, Consumer<Document> onStatus, Consumer<Throwable> onError) {
        WorkerThread.addCallback(
                WorkerThread.submit(() -> connection.getClient().getDatabase("admin")
                        .runCommand(new Document("serverStatus", 1)), "Server status check"),
                onStatus, onError);
    }
}
