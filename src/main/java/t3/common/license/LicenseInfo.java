package t3.common.license;

/**
 * One licence: its edition and status.
 */
public abstract class LicenseInfo {

    private final Edition edition;
    private final LicenseStatus status;

    protected LicenseInfo(Edition edition, LicenseStatus status) {
        this.edition = edition;
        this.status = status;
    }

    public Edition getEdition() {
        return edition;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isTrial() {
        return false;
    }

    public boolean isIndefinite() {
        return true;
    }

    /** True when nothing usable is left once a trial on top of this licence ends. */
    public boolean requiresPurchase() {
        return false;
    }

    public abstract <T> T accept(LicenseVisitor<T> visitor);
}
