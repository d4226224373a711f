package t3.belvenor.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a comparison run found: one item for each compared pair of collections.
 */
public class ComparisonResult {
    private final String name;
    private final List<ComparisonItem> items = new ArrayList<>();

    /** name: that of a scheduled run, or null */
    public ComparisonResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ComparisonItem> getItems() {
        return items;
    }
}
