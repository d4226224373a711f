// Stand-in for the licence server: answers every request with a refusal (HTTP 403 and a reason code).
package licence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import t3.utils.settings.AppSettings;

public class LicenceStandIn {

    /** The argument names the refusal reason, by default an unknown one. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? args[0] : "USAGE_DENIED_UNKNOWN_REASON");
        System.out.println("Licence server stand-in listening on " + server.getAddress());
    }

    /** Listens on localhost, on the port of the program's licence server address. */
    public static HttpServer start(String reason) throws IOException {
        String address = AppSettings.getInstance().getLicenseServerAddress();
        int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        byte[] answer = reason.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
