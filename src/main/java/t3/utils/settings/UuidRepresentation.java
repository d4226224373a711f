package t3.utils.settings;

/** Byte order of legacy UUIDs (binary subtype 3), named after the shell helpers that read them. */
public enum UuidRepresentation {
    LUUID, CSUUID, JUUID, PYUUID;

    public String toShortString() {
        return name();
    }
}
