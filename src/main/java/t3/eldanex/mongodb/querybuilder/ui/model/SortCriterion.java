/*
 * Holds one sort field: its name, direction and inclusion flag, which default to an empty name,
 * ascending and included. toMap and fromMap convert it to and from a map with the keys field,
 * direction and included.
 */
package t3.eldanex.mongodb.querybuilder.ui.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One field of a sort: its name, direction and whether it takes part. */
public class SortCriterion {

    private String fieldName = "";
    private SortDirection direction = SortDirection.ASCENDING;
    private boolean included = true;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public SortDirection getDirection() {
        return direction;
    }

    public void setDirection(SortDirection direction) {
        this.direction = direction;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("field", fieldName);
        // Saved as the enum name, not the label, so that valueOf in fromMap can read it back.
        map.put("direction", direction.name());
        map.put("included", included);
        return map;
    }

    /**
     * Expects the three keys toMap writes. A direction that is not a constant name makes valueOf
     * throw IllegalArgumentException.
     */
    static SortCriterion fromMap(Map<String, Object> map) {
        SortCriterion criterion = new SortCriterion();
        criterion.fieldName = (String) map.get("field");
        criterion.direction = SortDirection.valueOf((String) map.get("direction"));
        criterion.included = (Boolean) map.get("included");
        return criterion;
    }
}
