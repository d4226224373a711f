/*
 * Has one method per licence class, called from that class's accept; FreeLicense inherits accept,
 * so it reaches describeUnlicensedByKey.
 */
package t3.common.license;

import t3.common.license.expired.ExpiredLicense;
import t3.common.license.seat.SeatLicense;
import t3.common.license.subscription.SubscriptionLicense;
import t3.common.license.trial.TrialLicense;

public interface LicenseVisitor<T> {

    T describeSubscription(SubscriptionLicense license);

    T describeSeatLicense(SeatLicense license);

    T describeTrial(TrialLicense license);

    T describeExpired(ExpiredLicense license);

    T describeUnlicensedByKey(UnlicensedByKey license);

    T describeCommunity(CommunityLicense license);
}
