/*
 * An abstract expiring licence that adds nothing of its own; the seat and subscription licences
 * extend it, passing edition, status, expiry and managed flag through unchanged.
 */
package t3.common.license.model;

import java.time.Instant;

import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.managed.ExpiringLicense;

/**
 * A purchased licence of an edition.
 */
public abstract class CollectionConfig extends ExpiringLicense {

    protected CollectionConfig(Edition edition, LicenseStatus status, Instant expires, boolean managed) {
        super(edition, status, expires, managed);
    }
}
