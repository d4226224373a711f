/*
 * A trial of the ULTIMATE edition that is never managed, so canImport returns true; it reports
 * itself as a trial and carries a stored extended flag.
 */
package t3.common.license.trial;

import java.time.Clock;
import java.time.Instant;

import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;
import t3.common.license.managed.ExpiringLicense;

/**
 * A full product trial; while the user has it switched off, its status is DISABLED_BY_USER.
 */
public class TrialLicense extends ExpiringLicense {

    private final boolean extended;

    public TrialLicense(LicenseStatus status, Instant expires, boolean extended) {
        super(Edition.ULTIMATE, status, expires, false);
        this.extended = extended;
    }

    @Override
    public boolean isTrial() {
        return true;
    }

    /**
     * Counted against the system clock and floored to whole days, so 1.5 days left gives 1 and
     * half a day past expiry gives -1.
     */
    public int getRemainingDays() {
        return remainingTime(Clock.systemDefaultZone());
    }

    public boolean isExtended() {
        return extended;
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeTrial(this);
    }
}
