/*
 * Keeps the sort criteria in an ordered, mutable list. toMap and fromMap carry them as a list of
 * maps under the key criteria, preserving their order.
 */
package t3.eldanex.mongodb.querybuilder.ui.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sort fields in their order. */
public class SortModel {

    private final List<SortCriterion> criteria = new ArrayList<>();

    public List<SortCriterion> getCriteria() {
        // Returns the live list, so changes made through it change the model.
        return criteria;
    }

    public void add(SortCriterion criterion) {
        criteria.add(criterion);
    }

    public void insert(int index, SortCriterion criterion) {
        // The index must lie between 0 and the size, or add throws IndexOutOfBoundsException.
        criteria.add(index, criterion);
    }

    public void remove(SortCriterion criterion) {
        // SortCriterion does not override equals, so only that same instance is removed, at its
        // first occurrence.
        criteria.remove(criterion);
    }

    public void clearAll() {
        criteria.clear();
    }

    public boolean anyIncluded() {
        // An empty model gives false here but true from allIncluded.
        return criteria.stream().anyMatch(SortCriterion::isIncluded);
    }

    public boolean allIncluded() {
        return criteria.stream().allMatch(SortCriterion::isIncluded);
    }

    public Map<String, Object> toMap() {
        // Both Map.of and toList give unmodifiable results.
        return Map.of("criteria", criteria.stream().map(SortCriterion::toMap).toList());
    }

    public static SortModel fromMap(Map<String, Object> map) {
        SortModel model = new SortModel();
        for (Map<String, Object> criterion : (List<Map<String, Object>>) map.get("criteria")) {
            model.add(SortCriterion.fromMap(criterion));
        }
        return model;
    }
}
