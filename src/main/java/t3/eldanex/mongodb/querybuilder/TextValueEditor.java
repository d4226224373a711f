package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.widgets.Composite;

import app.utils.document.FieldType;
import t3.utils.state.ArgMap;
import t3.utils.state.Snapshot;

/** The value editor of a comparison: a typed value entered as text. */
public final class TextValueEditor extends TypeSupport {

    static TextValueEditor create(Composite parent, FilterNode owner, FieldType type, Object value,
            QueryCallbacks callbacks) {
        TextValueEditor editor = new TextValueEditor(parent, owner, type, value, callbacks);
        editor.initialize();
        return editor;
    }

    private TextValueEditor(Composite parent, FilterNode owner, FieldType type, Object value, QueryCallbacks callbacks) {
        super(parent, owner, type, value, callbacks);
        bindState(typeControl, "input.type");
        updateColors();
    }

    /** Creates an editor from a saved state; the saved text is read as a value of the saved type. */
    TextValueEditor(EditorState state, ArgMap args) {
        this((Composite) args.get("parent"), (FilterNode) args.get("owner"),
                FieldType.fromString((String) state.get("input.type")), null, (QueryCallbacks) args.get("callbacks"));
        textField.setText(state.getText());
    }

    @Override
    public Snapshot saveState() {
        EditorState state = new EditorState();
        state.put("input.text", textField.getText());
        saveBoundState(state);
        return state;
    }
}
