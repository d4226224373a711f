package t3.common.license;

/**
 * The licence server refused a request; the status carries its reason.
 */
public class LicenseRefusedException extends RuntimeException {

    private final LicenseStatus status;

    public LicenseRefusedException(String operation, LicenseStatus status) {
        super("The licence server refused '" + operation + "': " + status);
        this.status = status;
    }

    public LicenseStatus getStatus() {
        return status;
    }
}
