package t3.utils.state;

import java.util.Map;

/**
 * Something that saves its state as a {@link Snapshot} and is rebuilt from it. While a snapshot
 * builds its restorable, the parts that restorable creates find their own saved state in it.
 */
public interface Restorable {

    Snapshot getState();

    /** Called when the restorable was built fresh rather than restored. */
    default void onCreated() {
    }

    /** Called before the restorable is removed from its owner. */
    default void onRemoved() {
    }

    /** The state as a map to keep inside the parent's snapshot. */
    default Map<String, Object> serialize(Snapshot parent) {
        return getState().toMap();
    }

    /** Restores from the snapshot being restored, under the type's getSubordinateStateKey(); null when nothing is saved. */
    static <T extends Restorable> T restore(Class<T> type, ArgMap args) {
        try {
            return restore(type, (String) type.getMethod("getSubordinateStateKey").invoke(null), args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " has no subordinate state key", e);
        }
    }

    /** Restores from the snapshot being restored, under the given key; null when nothing is saved. */
    static <T extends Restorable> T restore(Class<T> type, String key, ArgMap args) {
        Snapshot parent = Snapshot.RESTORING.peek();
        Map<?, ?> saved = parent == null ? null : (Map<?, ?>) parent.get(key);
        return saved == null ? null : restore(type, saved, args);
    }

    /** Rebuilds the restorable from a map made by {@link Snapshot#toMap()}. */
    static <T extends Restorable> T restore(Class<T> type, Map<?, ?> saved, ArgMap args) {
        Snapshot snapshot = Snapshot.fromMap(saved);
        Snapshot.RESTORING.push(snapshot);
        try {
            return type.cast(snapshot.createRestorable(args));
        } finally {
            Snapshot.RESTORING.pop();
        }
    }
}
