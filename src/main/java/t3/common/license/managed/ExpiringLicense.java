package t3.common.license.managed;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;

import t3.common.license.Edition;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;

/**
 * A licence handed out by the licence server, valid until a date. A managed one is assigned by
 * the organisation's administrator and cannot be moved or replaced by the user.
 */
public abstract class ExpiringLicense extends LicenseInfo {

    private final Instant expires;
    private final boolean managed;

    protected ExpiringLicense(Edition edition, LicenseStatus status, Instant expires, boolean managed) {
        super(edition, status);
        this.expires = expires;
        this.managed = managed;
    }

    /** Whole days left until expiry, negative once expired. */
    public int remainingTime(Clock clock) {
        return (int) Math.floorDiv(Duration.between(clock.instant(), expires).getSeconds(), 86_400);
    }

    public boolean isManaged() {
        return managed;
    }

    public boolean canImport() {
        return !managed;
    }

    @Override
    public boolean isIndefinite() {
        return false;
    }
}
