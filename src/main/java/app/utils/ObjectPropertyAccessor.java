package app.utils;

/** Reads and renames the name and UUID of an object shown in a property list. */
abstract class ObjectPropertyAccessor {
    /** shown for an object that has no UUID */
    protected final String nullUuidText = "";

    protected abstract void setValue(Object obj, String value);

    protected abstract String getValueName(Object obj);

    protected abstract String getValueUuid(Object obj);
}
