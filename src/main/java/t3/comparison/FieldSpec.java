package t3.comparison;

import java.util.Objects;

/**
 * A field named in a comparison setting: a dotted path, or a name wherever it occurs.
 */
public class FieldSpec {
    public final String fieldName;
    public final FieldOccurrence occurrence;

    public FieldSpec(String fieldName, FieldOccurrence occurrence) {
        this.fieldName = fieldName;
        this.occurrence = occurrence;
    }

    /** whether a field at the given path (array positions left out) with the given name is meant */
    public boolean matches(String path, String name) {
        return occurrence == FieldOccurrence.ANY_OCCURRENCE ? fieldName.equals(name) : fieldName.equals(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldSpec other && fieldName.equals(other.fieldName) && occurrence == other.occurrence;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, occurrence);
    }
}
