package t3.utils.schema.mapping.config;

import java.util.Map;

/**
 * A named set of settings for scanning, e.g. "sampleSize": the documents sampled per
 * collection.
 */
public class MappingConfig {
    private final String id;
    private final String name;
    private final Map<String, Object> settings;

    public MappingConfig(String id, String name, Map<String, Object> settings) {
        this.id = id;
        this.name = name;
        this.settings = settings;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }
}
