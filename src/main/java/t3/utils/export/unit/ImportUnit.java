/*
 * Holds what every import unit shares: the TargetLocation it writes to and an enabled flag. The
 * database, collection and insertion-mode accessors pass straight through to whatever object
 * setTarget last gave, so changes made through the unit and through the TargetLocation are the
 * same changes.
 */
package t3.utils.export.unit;

import java.util.LinkedHashMap;
import java.util.Map;

import t3.utils.export.InsertionMode;

/**
 * One source moved into one MongoDB collection by an import job. Units left out of the job stay in
 * it but do not run.
 */
public abstract class ImportUnit {

    protected TargetLocation target;
    private boolean enabled = true;

    public TargetLocation getTarget() {
        return target;
    }

    public void setTarget(TargetLocation target) {
        this.target = target;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Like each target accessor below, this throws NullPointerException while no target has been
     * set.
     */
    public String getTargetDatabase() {
        return target.getDatabase();
    }

    public void setTargetDatabase(String database) {
        target.setDatabase(database);
    }

    public String getTargetCollection() {
        return target.getCollection();
    }

    public void setTargetCollection(String collection) {
        target.setCollection(collection);
    }

    public InsertionMode getInsertionMode() {
        return target.getInsertionMode();
    }

    public void setInsertionMode(InsertionMode mode) {
        target.setInsertionMode(mode);
    }

    public abstract String getDescription();

    /**
     * Holds only the enabled flag, and the LinkedHashMap keeps keys in the order they are put.
     */
    public Map toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("enabled", enabled);
        return map;
    }
}
