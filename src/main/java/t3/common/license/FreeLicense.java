package t3.common.license;

/**
 * The Free edition, which needs no licence key; a copy falls back to it when a trial ends.
 */
public class FreeLicense extends UnlicensedByKey {

    public FreeLicense(LicenseStatus status) {
        super(status);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean requiresPurchase() {
        return false;
    }
}
