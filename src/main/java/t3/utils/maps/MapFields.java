package t3.utils.maps;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Checks on maps read back from saved settings.
 */
public final class MapFields {

    private MapFields() {
    }

    /** the keys that the map does not contain */
    public static Set<String> missingKeys(Set<String> keys, Map map) {
        return keys.stream().filter(key -> !map.containsKey(key)).collect(Collectors.toSet());
    }
}
