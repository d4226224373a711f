/*
 * A purchased subscription licence with no data beyond its expiring base; it differs from the
 * other expiring licences only in routing visitors to describeSubscription.
 */
package t3.common.license.subscription;

import java.time.Instant;

import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;
import t3.common.license.model.CollectionConfig;

public class SubscriptionLicense extends CollectionConfig {

    public SubscriptionLicense(Edition edition, LicenseStatus status, Instant expires, boolean managed) {
        super(edition, status, expires, managed);
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeSubscription(this);
    }
}
