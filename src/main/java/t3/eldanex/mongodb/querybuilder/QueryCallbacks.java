package t3.eldanex.mongodb.querybuilder;

import java.util.List;
import java.util.Map;

/** What the host of a query builder gives it and hears from it. */
public interface QueryCallbacks {

    /** Field names known from the sampled documents; empty while proposals are switched off. */
    String[] getFieldProposals();

    /** Paths of the array fields known from the sampled documents. */
    String[] getArrayPaths();

    /** The field names of the array elements, by array path. */
    Map<String, List<String>> getCompletionsByPath();

    /** Width of the labels that join the conditions of a group. */
    int getLabelWidth();

    /** True while a part of the builder is dragged, so drops show where it lands. */
    boolean isDropPreviewEnabled();

    void setDragging(boolean dragging);

    /** The filter or the sort changed. */
    void onQueryChanged();

    /** Parts were added, removed or moved, so the builder needs laying out. */
    void onStructureChanged();

    void onProposalsToggled();

    /** The content assist key was pressed in a field name. */
    void triggerAutocomplete();

    /** Runs the find with the given filter and the builder's sort. */
    void runQuery(String filter);

    /** Explains the find with the given filter and the builder's sort. */
    void explainQuery(String filter);

    /** The filter was cleared; the rest of the query goes too. */
    void onClear();
}
