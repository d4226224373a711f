package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data-masking settings of one import target, kept as the map they were saved as.
 */
public class DataMaskingUnit {

    private final Map<String, Object> settings;

    private DataMaskingUnit(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static DataMaskingUnit fromMap(DataMaskingContext context, Map<String, Object> map) {
        return new DataMaskingUnit(new LinkedHashMap<>(map));
    }

    /** A unit that masks nothing in the given collection. */
    public static DataMaskingUnit createDefault(DataMaskingContext context, String database, String collection) {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("database", database);
        settings.put("collection", collection);
        return new DataMaskingUnit(settings);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(settings);
    }
}
