/*
 * The saved form of a sort list, with type "SortContainer" and kind 1. Restoring hands this
 * snapshot and the argument map to a new SortContainer.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.Map;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/** Snapshot of a sort list. Creates a {@link SortContainer} when restored. */
public class SavedState extends Snapshot {

    public SavedState() {
        super();
    }

    public SavedState(Map m) {
        super(m);
    }

    @Override
    public int getKind() {
        // EditorState also returns 1; only the type strings differ.
        return 1;
    }

    @Override
    public String getType() {
        return "SortContainer";
    }

    @Override
    public Restorable createRestorable(ArgMap argMap) {
        return new SortContainer(this, argMap);
    }
}
