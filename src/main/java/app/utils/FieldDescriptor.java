package app.utils;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A setting of a record that a dialog field edits: the type of value it takes, how it is read and
 * written, and the field's label.
 */
public class FieldDescriptor {
    private final Class<?> type;
    private final BiConsumer<Object, Object> setter;
    private final Function<Object, ?> getter;
    private final String label;

    @SuppressWarnings("unchecked")
    public <T, V> FieldDescriptor(Class<V> type, BiConsumer<T, V> setter, Function<T, ?> getter, String label) {
        this.type = type;
        this.setter = (BiConsumer) setter;
        this.getter = (Function) getter;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Object get(Object record) {
        return getter.apply(record);
    }

    public void set(Object record, Object value) {
        setter.accept(record, type.cast(value));
    }
}
