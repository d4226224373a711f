/*
 * Pairs a SqlObject with a UUID and a default-type flag, and converts the three to and from a
 * plain map with the keys object, identifier and defaultType.
 */
package app.utils.sqlexport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import t3.sqlnosql.tosql.SqlObject;

public class IdentifiedObject {
    private UUID identifier;
    private boolean defaultType;
    private SqlObject object;

    public IdentifiedObject(SqlObject object, UUID identifier, boolean defaultType) {
        this.object = object;
        this.identifier = identifier;
        this.defaultType = defaultType;
    }

    public SqlObject getObject() {
        return object;
    }

    public UUID getIdentifier() {
        return identifier;
    }

    public boolean isDefaultType() {
        return defaultType;
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("object", this.object.toMap());
        map.put("identifier", this.identifier.toString());
        map.put("defaultType", this.defaultType);
        return map;
    }

    /**
     * Expects the shape that toMap produces. A missing defaultType fails on unboxing, and a
     * malformed identifier makes UUID.fromString throw.
     */
    public static IdentifiedObject fromMap(Map data) {
        SqlObject object = SqlObject.fromMap((Map) data.get("object"));
        UUID identifier = UUID.fromString((String) data.get("identifier"));
        boolean defaultType = (Boolean) data.get("defaultType");
        return new IdentifiedObject(object, identifier, defaultType);
    }
}
