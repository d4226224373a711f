package t3.utils.state;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved state of a {@link Restorable}: named values plus its kind and type and the class that restores it.
 * A subclass restored from a map needs a public constructor taking that map.
 */
public abstract class Snapshot {

    private static final String KIND_KEY = "@kind";
    private static final String TYPE_KEY = "@type";
    private static final String CLASS_KEY = "@class";

    /** Snapshots whose restorables are being built, innermost first. */
    static final Deque<Snapshot> RESTORING = new ArrayDeque<>();

    private final Map<String, Object> values;

    protected Snapshot() {
        this(Map.of());
    }

    protected Snapshot(Map<String, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public abstract int getKind();

    public abstract String getType();

    public abstract Restorable createRestorable(ArgMap args);

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>(values);
        map.put(KIND_KEY, getKind());
        map.put(TYPE_KEY, getType());
        map.put(CLASS_KEY, getClass().getName());
        return map;
    }

    static Snapshot fromMap(Map<?, ?> map) {
        try {
            Class<? extends Snapshot> type = Class.forName((String) map.get(CLASS_KEY)).asSubclass(Snapshot.class);
            return type.getConstructor(Map.class).newInstance(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot restore a snapshot of type " + map.get(TYPE_KEY), e);
        }
    }
}
