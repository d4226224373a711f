/*
 * Identifies one side of a comparison by connection id and database and collection names, plus an
 * id of its own. toMap writes all four as strings into an ordered map, and fromMap or
 * fromMapWithId read them back; the latter lets the caller supply the id. Equality and hashing
 * leave the id out, so two sides naming the same collection on the same connection count as one,
 * for example in a set.
 */
package t3.comparison;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * One side of a comparison: a collection (field name) in a database (document name) on a connection.
 */
public class FieldPair {
    /**
     * Written by toMap but not used by equals or hashCode.
     */
    private final UUID id;
    private final UUID connectionId;
    private final String documentName;
    private final String fieldName;

    public FieldPair(UUID id, UUID connectionId, String documentName, String fieldName) {
        this.id = id;
        this.connectionId = connectionId;
        this.documentName = documentName;
        this.fieldName = fieldName;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** the namespace, e.g. "shop.orders" */
    public String getName() {
        return documentName + "." + fieldName;
    }

    public Map toMap() {
        Map map = new LinkedHashMap();
        map.put("id", id.toString());
        map.put("connectionId", connectionId.toString());
        map.put("documentName", documentName);
        map.put("fieldName", fieldName);
        return map;
    }

    public static FieldPair fromMap(Map map) {
        // Needs the id entry that toMap writes; fromMapWithId is for reading a map under a
        // different id.
        return fromMapWithId(map, UUID.fromString((String) map.get("id")));
    }

    /** the side toMap wrote, under the given id */
    public static FieldPair fromMapWithId(Map map, UUID id) {
        return new FieldPair(id, UUID.fromString((String) map.get("connectionId")), (String) map.get("documentName"),
                (String) map.get("fieldName"));
    }

    /** Sides naming the same collection are equal, whatever their ids. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPair other && connectionId.equals(other.connectionId)
                && documentName.equals(other.documentName) && fieldName.equals(other.fieldName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal sides always get equal hash
        // codes.
        return Objects.hash(connectionId, documentName, fieldName);
    }

    @Override
    public String toString() {
        return getName();
    }
}
