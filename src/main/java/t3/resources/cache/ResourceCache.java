/*
 * Enum singleton that holds the contents of resources already read, keyed by resource id, in a
 * concurrent map. ensureResourceContentIsCached reads an entry once and later calls reuse that
 * content; put and remove replace or drop it.
 */
package t3.resources.cache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import t3.resources.ResourceEntry;

/**
 * The contents of saved resources that have been read, by resource id.
 */
public enum ResourceCache {
    INSTANCE;

    private final Map<UUID, Object> contents = new ConcurrentHashMap<>();

    public void ensureResourceContentIsCached(ResourceEntry entry) {
        // The loader runs only when the id is absent. If it returns null, nothing is stored, so
        // the next call loads again.
        contents.computeIfAbsent(entry.getId(), id -> entry.loadContent());
    }

    public Object get(UUID id) {
        return contents.get(id);
    }

    public void put(UUID id, Object content) {
        contents.put(id, content);
    }

    public void remove(UUID id) {
        contents.remove(id);
    }
}
