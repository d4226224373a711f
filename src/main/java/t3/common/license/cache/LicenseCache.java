package t3.common.license.cache;

import java.io.IOException;
import java.util.List;

import org.pmw.tinylog.Logger;

import t3.common.license.LicenseClient;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseRefusedException;
import t3.common.license.LicenseStatus;

/**
 * The licences the licence server confirmed for this machine, held in memory, and the server's
 * last verdict.
 */
public class LicenseCache {

    private static final LicenseCache INSTANCE = new LicenseCache();

    private volatile List<LicenseInfo> licenses = List.of();
    private volatile LicenseStatus status = new LicenseStatus(LicenseStatus.Code.NONE);

    public static LicenseCache getInstance() {
        return INSTANCE;
    }

    /** Asks the licence server again; licences it no longer confirms are dropped. */
    public void reload() {
        try {
            LicenseClient.request("licenses", "", 30_000);
        } catch (LicenseRefusedException e) {
            Logger.info(e.getMessage());
            update(List.of());
        } catch (IOException e) {
            Logger.warn(e, "Licence server not reachable, keeping the licences held");
        }
    }

    public void update(List<LicenseInfo> licenses) {
        this.licenses = List.copyOf(licenses);
    }

    public List<LicenseInfo> getLicenses() {
        return licenses;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public void setStatus(LicenseStatus status) {
        this.status = status;
    }
}
