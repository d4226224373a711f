/*
 * Wraps one Code; the three predicates test for NONE, ACTIVE and NEEDS_IMPORT, and toString gives
 * the code name, which refusal messages include.
 */
package t3.common.license;

/**
 * The state of a licence, or the licence server's verdict when it refused a request.
 */
public class LicenseStatus {

    public enum Code {
        /**
         * LicenseClient matches these names exactly against the server's answer text, so renaming
         * a constant changes which answers it recognises.
         */
        NONE, ACTIVE, NEEDS_IMPORT, LICENSE_EXPIRED, USAGE_TOKEN_EXPIRED, MACHINE_LIMIT_REACHED, NO_SEAT,
        DISABLED_BY_USER, USAGE_DENIED_UNKNOWN_REASON, DEPRECATED_LICENSE_TYPE
    }

    private final Code code;

    public LicenseStatus(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public boolean isNone() {
        return code == Code.NONE;
    }

    public boolean isActive() {
        return code == Code.ACTIVE;
    }

    public boolean needsImport() {
        return code == Code.NEEDS_IMPORT;
    }

    @Override
    public String toString() {
        return code.name();
    }
}
