package t3.eldanex.mongodb.querybuilder;

import java.util.Map;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * Snapshot of a group of conditions combined with a logical operator.
 * Creates a {@link QueryGroup} when restored.
 */
public class GroupContainer extends Snapshot {


    public GroupContainer() {
        super();
    }

    public GroupContainer(Map m) {
        super(m);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getType() {
        return "GroupContainer";
    }

    public QueryGroup createEditor(ArgMap argMap) {
        return new QueryGroup(this, argMap);
    }

    /**
     * Get the logical operator used to combine conditions.
     *
     * @return Logical operator
     */
    final LogicalOperator getGlue() {
        // The "glue" entry holds an internal name such as "$and". Null is returned when it is
        // missing or unknown.
        return LogicalOperator.getByInternalName((String) get("glue"));
    }

    @Override
    public Restorable createRestorable(ArgMap argMap) {
        return createEditor(argMap);
    }
}
