package t3.common.account;

import java.util.UUID;

/**
 * One login through the browser; the licence server knows it by its id.
 */
public class LoginRequest {

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
