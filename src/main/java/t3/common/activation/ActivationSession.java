package t3.common.activation;

import java.util.concurrent.CompletableFuture;

import t3.common.account.LoginRequest;
import t3.common.license.LicenseClient;

/**
 * One attempt at activating the product: its browser login and the activation code shown for it.
 */
public class ActivationSession {

    private final LoginRequest loginRequest = new LoginRequest();

    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    /** Sends the code to the licence server; an empty code is refused without asking it. */
    public CompletableFuture<Void> submitCode(String code) {
        if (code.isEmpty()) {
            return CompletableFuture.failedFuture(new IllegalArgumentException("No activation code given"));
        }
        return LicenseClient.requestAsync("activate", loginRequest.getId() + " " + code);
    }
}
