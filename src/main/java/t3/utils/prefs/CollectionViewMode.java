package t3.utils.prefs;

import java.util.Arrays;

import app.utils.Feature;

/**
 * The views a collection tab can open in, each available with its feature.
 */
public enum CollectionViewMode {
    TABLE("Table View", Feature.TABLE_VIEW),
    TREE("Tree View", Feature.TREE_VIEW),
    JSON("JSON View", Feature.JSON_VIEW);

    private final String label;
    private final Feature appFeature;

    CollectionViewMode(String label, Feature appFeature) {
        this.label = label;
        this.appFeature = appFeature;
    }

    public Feature getAppFeature() {
        return appFeature;
    }

    @Override
    public String toString() {
        return label;
    }

    /** The mode shown as the given text. */
    public static CollectionViewMode fromString(String label) {
        return Arrays.stream(values()).filter(mode -> mode.label.equals(label)).findFirst().orElseThrow();
    }
}
