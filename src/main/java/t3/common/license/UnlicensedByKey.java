package t3.common.license;

/**
 * No licence at all; the status tells why, when the licence server refused one.
 */
public class UnlicensedByKey extends LicenseInfo {

    public UnlicensedByKey(LicenseStatus status) {
        super(Edition.FREE, status);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean requiresPurchase() {
        return true;
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.describeUnlicensedByKey(this);
    }
}
