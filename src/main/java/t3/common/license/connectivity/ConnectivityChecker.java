package t3.common.license.connectivity;

import java.io.IOException;

import t3.common.license.LicenseClient;
import t3.common.license.LicenseRefusedException;

/**
 * Checks that the licence server answers; any answer, a refusal included, proves the connection.
 */
public class ConnectivityChecker {

    public void check(int timeoutMillis) throws IOException {
        try {
            LicenseClient.request("ping", "", timeoutMillis);
        } catch (LicenseRefusedException e) {
            // answered
        }
    }
}
