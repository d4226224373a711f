/*
 * Saved state of one field rule, reported as kind 1 with type name "FieldRule". Restoring it
 * through createRestorable builds a FieldRuleEditor from this snapshot and the supplied arguments.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.Map;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * Snapshot of a field rule. Creates a {@link FieldRuleEditor} when restored.
 *
 * @see FieldRuleEditor
 */
public class FieldRule extends Snapshot {


    public FieldRule() {
        super();
    }

    public FieldRule(Map m) {
        super(m);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getType() {
        return "FieldRule";
    }

    /**
     * The editor receives this snapshot itself together with the argument map.
     */
    public FieldRuleEditor createEditor(ArgMap argMap) {
        return new FieldRuleEditor(this, argMap);
    }

    @Override
    public Restorable createRestorable(ArgMap argMap) {
        return createEditor(argMap);
    }
}
