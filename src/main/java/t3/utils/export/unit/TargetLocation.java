/*
 * Describes where an import unit writes: an optional saved-connection id, a database and
 * collection, the insertion mode and an optional data-masking unit. Each value has a plain getter
 * and setter, except the masking unit, which only toMap reads. toMap turns the location into an
 * ordered key/value map.
 */
package t3.utils.export.unit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingUnit;
import t3.utils.export.InsertionMode;

/**
 * Where an import unit writes: a saved MongoDB connection, a database and a collection, and how the
 * documents go in.
 */
public class TargetLocation {

    private UUID connectionId;
    private String database;
    private String collection;
    private InsertionMode insertionMode;
    /**
     * Has a setter but no getter; it leaves the object only through toMap, as the nested map under
     * "dmUnit".
     */
    private DataMaskingUnit maskingUnit;

    /**
     * The masking unit is not taken here, so it stays null until setMaskingUnit is called.
     */
    public TargetLocation(UUID connectionId, String database, String collection, InsertionMode insertionMode) {
        this.connectionId = connectionId;
        this.database = database;
        this.collection = collection;
        this.insertionMode = insertionMode;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(UUID connectionId) {
        this.connectionId = connectionId;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public InsertionMode getInsertionMode() {
        return insertionMode;
    }

    public void setInsertionMode(InsertionMode insertionMode) {
        this.insertionMode = insertionMode;
    }

    public void setMaskingUnit(DataMaskingUnit maskingUnit) {
        this.maskingUnit = maskingUnit;
    }

    /** The keys the units' fromMap read back; the connection and masking unit only when set. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        // With no connection the "connectionUUID" key is left out, not stored as null. Database
        // and collection are put even when null.
        if (connectionId != null) {
            map.put("connectionUUID", connectionId.toString());
        }
        map.put("targetDatabase", database);
        map.put("targetCollection", collection);
        // The mode is stored by its constant name, so a null insertion mode throws
        // NullPointerException here.
        map.put("insertionMode", insertionMode.name());
        if (maskingUnit != null) {
            map.put("dmUnit", maskingUnit.toMap());
        }
        return map;
    }
}
