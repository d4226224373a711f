/*
 * Holds one shared, eagerly built set of three fixed scan configs keyed by id; look-ups go by id,
 * and listing returns them in the order they were added.
 */
package t3.utils.schema.mapping.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping configs the program offers, by id.
 */
public final class MappingConfigRegistry {
    private static final MappingConfigRegistry INSTANCE = new MappingConfigRegistry();

    /**
     * Insertion order is kept, so getAll lists quick, standard, thorough; adding a config with an
     * id already present would replace the earlier entry in its old position.
     */
    private final Map<String, MappingConfig> configs = new LinkedHashMap<>();

    private MappingConfigRegistry() {
        add(new MappingConfig("quick", "Quick scan", Map.of("sampleSize", 10, "skipEmptyCollections", true)));
        add(new MappingConfig("standard", "Standard scan", Map.of("sampleSize", 100, "skipEmptyCollections", true)));
        add(new MappingConfig("thorough", "Thorough scan", Map.of("sampleSize", 1000, "skipEmptyCollections", false)));
    }

    private void add(MappingConfig config) {
        configs.put(config.getId(), config);
    }

    public static MappingConfigRegistry getInstance() {
        return INSTANCE;
    }

    /** Null for an unknown (or null) id. */
    public MappingConfig get(String id) {
        return configs.get(id);
    }

    public List<MappingConfig> getAll() {
        // A fresh list on each call, so callers changing it leave the registry untouched.
        return new ArrayList<>(configs.values());
    }
}
