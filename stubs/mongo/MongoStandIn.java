// Stand-in for a MongoDB server: mongo-java-server's in-memory backend on localhost.
package mongo;

import de.bwaldvogel.mongo.MongoServer;

import t3.utils.settings.AppSettings;

public class MongoStandIn {

    /** Listens on the port given as the argument, else on the port of the program's MongoDB address. */
    public static void main(String[] args) throws InterruptedException {
        String address = AppSettings.getInstance().getMongoAddress();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        MongoServer server = new MongoServer(new StandInBackend());
        server.bind("localhost", port);
        System.out.println("MongoDB stand-in listening on localhost:" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        Thread.currentThread().join();
    }
}
