/*
 * A licence of the given edition whose status is always LICENSE_EXPIRED and which is never
 * indefinite; visitors handle it through describeExpired.
 */
package t3.common.license.expired;

import t3.common.license.Edition;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;

public class ExpiredLicense extends LicenseInfo {

    public ExpiredLicense(Edition edition) {
        super(edition, new LicenseStatus(LicenseStatus.Code.LICENSE_EXPIRED));
    }

    @Override
    public boolean isIndefinite() {
        return false;
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeExpired(this);
    }
}
