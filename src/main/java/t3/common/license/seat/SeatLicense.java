/*
 * An organisation's seat licence: an expiring, possibly managed licence that also carries the
 * user's seat and whether it is non-commercial or educational. All of these are set once in the
 * constructor and only read back afterwards.
 */
package t3.common.license.seat;

import java.time.Instant;

import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;
import t3.common.license.model.CollectionConfig;

/**
 * A licence of an organisation with a number of seats; seat is the one held by this user, or null.
 */
public class SeatLicense extends CollectionConfig {

    private final String seat;
    private final boolean nonCommercial;
    private final boolean educational;

    public SeatLicense(Edition edition, LicenseStatus status, Instant expires, boolean managed, String seat,
            boolean nonCommercial, boolean educational) {
        super(edition, status, expires, managed);
        this.seat = seat;
        this.nonCommercial = nonCommercial;
        this.educational = educational;
    }

    public String getSeat() {
        return seat;
    }

    public boolean isNonCommercial() {
        return nonCommercial;
    }

    public boolean isEducational() {
        return educational;
    }

    /**
     * Routes to the visitor's seat-licence case, so code that describes licences does not need to
     * test the subclass.
     */
    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeSeatLicense(this);
    }
}
