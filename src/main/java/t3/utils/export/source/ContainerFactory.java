package t3.utils.export.source;

import java.util.Map;
import java.util.UUID;

/** Rebuilds saved sources. */
@SuppressWarnings("rawtypes")
public class ContainerFactory {

    /** The source of that type from the map SourceInfo.toMap wrote. */
    public static SourceInfo create(ContainerType type, Map map) {
        return new SourceInfo(type, UUID.fromString((String) map.get("connectionId")), (String) map.get("database"),
                (String) map.get("collection"));
    }
}
