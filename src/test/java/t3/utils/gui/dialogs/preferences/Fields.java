package t3.utils.gui.dialogs.preferences;

import java.lang.reflect.Field;

/** Reads a private field of a page or panel under test. */
final class Fields {

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
