/*
 * The Community edition licence, which routes visitors to describeCommunity and keeps the given
 * status.
 */
package t3.common.license;

public class CommunityLicense extends LicenseInfo {

    public CommunityLicense(LicenseStatus status) {
        super(Edition.COMMUNITY, status);
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeCommunity(this);
    }
}
