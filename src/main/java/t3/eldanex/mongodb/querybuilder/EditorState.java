package t3.eldanex.mongodb.querybuilder;

import java.util.Map;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;

/**
 * Snapshot of a value editor: its text under "input.text" plus the values its controls are bound
 * to. Restores the editor that the owning condition's comparison needs.
 */
public class EditorState extends Snapshot {

    public EditorState() {
        super();
    }

    public EditorState(Map m) {
        super(m);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getType() {
        return "EditorState";
    }

    String getText() {
        return (String) get("input.text");
    }

    @Override
    public Restorable createRestorable(ArgMap argMap) {
        FieldRuleEditor owner = (FieldRuleEditor) argMap.get("owner");
        return owner.getComparison() == ComparisonOp.TEXT_SEARCH ? new TextSearchEditor(this, argMap)
                : new TextValueEditor(this, argMap);
    }
}
