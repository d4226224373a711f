package t3.utils.gui.online.connection.account;

import java.util.List;

import t3.common.license.cache.LicenseCache;

/**
 * The signed-in account, whose licences the licence cache holds.
 */
public class AccountSession {

    private static final AccountSession INSTANCE = new AccountSession();

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public void logUserOut() {
        LicenseCache.getInstance().update(List.of());
    }
}
