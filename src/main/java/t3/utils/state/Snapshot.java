package t3.utils.state;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Saved state of a {@link Restorable}: named values plus the kind and type that restore it.
 * A subclass restored from a map needs a public constructor taking that map.
 */
public abstract class Snapshot {

    private static final String KIND_KEY = "@kind";
    private static final String TYPE_KEY = "@type";

    /** Snapshot classes by kind and type; each class enters when its first instance is made. */
    private static final Map<Integer, Map<String, Class<? extends Snapshot>>> REGISTRY = new ConcurrentHashMap<>();

    /** Snapshots whose restorables are being built, innermost first. */
    static final Deque<Snapshot> RESTORING = new ArrayDeque<>();

    private final Map<String, Object> values;

    protected Snapshot() {
        this(Map.of());
    }

    protected Snapshot(Map<String, Object> values) {
        this.values = new LinkedHashMap<>(values);
        REGISTRY.computeIfAbsent(getKind(), kind -> new ConcurrentHashMap<>()).put(getType(), getClass());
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
        return map;
    }

    static Snapshot fromMap(Map<?, ?> map) {
        Class<? extends Snapshot> type = REGISTRY.get(map.get(KIND_KEY)).get(map.get(TYPE_KEY));
        try {
            return type.getConstructor(Map.class).newInstance(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot restore a snapshot of type " + map.get(TYPE_KEY), e);
        }
    }
}
