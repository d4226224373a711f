package t3.common.account;

import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

import t3.common.license.LicenseClient;

public enum AccountManager {
    INSTANCE;

    /**
     * Opens the licence server's login page in the browser and asks the server for the outcome of
     * that login.
     */
    public CompletableFuture<Void> startLogin(LoginRequest request) {
        String loginPage = LicenseClient.url("login?request=" + request.getId()).toString();
        Display.getDefault().asyncExec(() -> Program.launch(loginPage));
        return LicenseClient.requestAsync("login", request.getId());
    }
}
