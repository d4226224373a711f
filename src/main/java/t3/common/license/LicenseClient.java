/*
 * Builds plain http URLs from the address in the settings and POSTs the body to the path named by
 * the operation. It then matches the trimmed answer text to a status code, stores that code in
 * LicenseCache and throws it as a refusal. requestAsync runs the same call off the caller's thread
 * with a 30 second timeout.
 */
package t3.common.license;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import t3.common.license.cache.LicenseCache;
import t3.utils.settings.AppSettings;

/**
 * Talks to the licence server at the address in the settings, through the proxy in the settings.
 * Its answers carry no licence this program can verify, so every answer ends as a refusal with the
 * server's reason, which is also kept as the licence state's last verdict.
 */
public class LicenseClient {

    public static URI url(String path) {
        // The path goes after a slash, as in address/login?request=id.
        return URI.create("http://" + AppSettings.getInstance().getLicenseServerAddress() + "/" + path);
    }

    public static void request(String operation, String body, int timeoutMillis) throws IOException {
        HttpClient.Builder client = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(timeoutMillis));
        String proxyHost = AppSettings.getInstance().getProxyHost();
        // An empty proxy host means a direct connection.
        if (!proxyHost.isEmpty()) {
            client.proxy(ProxySelector.of(new InetSocketAddress(proxyHost, AppSettings.getInstance().getProxyPort())));
        }
        HttpRequest request = HttpRequest.newBuilder(url(operation))
                .timeout(Duration.ofMillis(timeoutMillis))
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        String answer;
        try {
            answer = client.build().send(request, HttpResponse.BodyHandlers.ofString()).body().trim();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and turns the interrupt into an IOException, so callers
            // handle one checked type.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(operation + " interrupted");
        }
        LicenseStatus status = new LicenseStatus(reason(answer));
        LicenseCache.getInstance().setStatus(status);
        // Never returns normally: a failed call throws IOException, and an answered call throws
        // this refusal.
        throw new LicenseRefusedException(operation, status);
    }

    public static CompletableFuture<Void> requestAsync(String operation, String body) {
        // Runs on the common pool; the future always completes exceptionally, with
        // UncheckedIOException or LicenseRefusedException as the cause.
        return CompletableFuture.runAsync(() -> {
            try {
                request(operation, body, 30_000);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static LicenseStatus.Code reason(String answer) {
        for (LicenseStatus.Code code : LicenseStatus.Code.values()) {
            // The match is exact and case-sensitive: ACTIVE matches, active does not, and it falls
            // through to the default code.
            if (code.name().equals(answer)) {
                return code;
            }
        }
        return LicenseStatus.Code.USAGE_DENIED_UNKNOWN_REASON;
    }
}
