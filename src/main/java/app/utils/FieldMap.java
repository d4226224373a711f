package app.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values under dotted field paths, kept as nested maps: "a.b" is the entry "b" of the map under "a".
 */
public class FieldMap {

    private final Map<String, Object> fields;

    public FieldMap() {
        this(new LinkedHashMap<>());
    }

    public FieldMap(Map<String, Object> fields) {
        this.fields = fields;
    }

    @SuppressWarnings("unchecked")
    public void put(String path, Object value) {
        String[] names = path.split("\\.");
        Map<String, Object> map = fields;
        for (int i = 0; i < names.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(names[i], name -> new LinkedHashMap<>());
        }
        map.put(names[names.length - 1], value);
    }

    /** the value under the path, or null */
    public Object get(String path) {
        Object value = fields;
        for (String name : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(name);
        }
        return value;
    }

    public Map<String, Object> toMap() {
        return fields;
    }
}
