/*
 * Holds the four settings that RowConverter reads for every row and moves them to and from a plain
 * map for storage.
 */
package t3.sqlnosql.conversion;

import java.util.LinkedHashMap;
import java.util.Map;

import app.utils.document.ArrayCreationMode;
import t3.utils.export.sqltables.NullHandlingMode;
import t3.utils.export.sqltables.OnErrorMode;

/**
 * How SQL rows become documents: NULL values, indexed names, dotted names and failing rows.
 */
public class RowOptions {

    /**
     * Defaults: null columns are left out, a failing row is skipped, indexed names stay plain
     * keys, and dotted names nest.
     */
    private NullHandlingMode nullHandlingMode = NullHandlingMode.OMIT;
    private OnErrorMode onErrorMode = OnErrorMode.SKIP_ROW;
    private ArrayCreationMode arrayCreationMode = ArrayCreationMode.NONE;
    private boolean embeddedDocuments = true;

    public NullHandlingMode getNullHandlingMode() {
        return nullHandlingMode;
    }

    public void setNullHandlingMode(NullHandlingMode nullHandlingMode) {
        this.nullHandlingMode = nullHandlingMode;
    }

    public OnErrorMode getOnErrorMode() {
        return onErrorMode;
    }

    public void setOnErrorMode(OnErrorMode onErrorMode) {
        this.onErrorMode = onErrorMode;
    }

    public ArrayCreationMode getArrayCreationMode() {
        return arrayCreationMode;
    }

    public void setArrayCreationMode(ArrayCreationMode arrayCreationMode) {
        this.arrayCreationMode = arrayCreationMode;
    }

    public boolean isEmbeddedDocsEnabled() {
        return embeddedDocuments;
    }

    public void setEmbeddedDocuments(boolean embeddedDocuments) {
        this.embeddedDocuments = embeddedDocuments;
    }

    public Map<String, Object> toMap() {
        // A LinkedHashMap keeps the keys in this order; the enum settings are stored by name and
        // the flag as a Boolean.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("nullHandling", nullHandlingMode.name());
        map.put("onError", onErrorMode.name());
        map.put("arrayCreation", arrayCreationMode.name());
        map.put("embeddedDocuments", embeddedDocuments);
        return map;
    }

    public static RowOptions fromMap(Map map) {
        // Every key must be present, because a missing enum name makes valueOf throw and a missing
        // flag fails when the null Boolean is unboxed.
        RowOptions options = new RowOptions();
        options.nullHandlingMode = NullHandlingMode.valueOf((String) map.get("nullHandling"));
        options.onErrorMode = OnErrorMode.valueOf((String) map.get("onError"));
        options.arrayCreationMode = ArrayCreationMode.valueOf((String) map.get("arrayCreation"));
        // The stored flag must be a Boolean, as toMap writes it; a string value would fail the
        // cast.
        options.embeddedDocuments = (Boolean) map.get("embeddedDocuments");
        return options;
    }
}
