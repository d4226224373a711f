package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.widgets.Composite;

import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import app.utils.document.DocumentNode;

/**
 * Abstract base for value editor widgets. Subclasses must implement
 * {@link #getValue()} and {@link #reset()}; {@link #onHide()},
 * {@link #focusEditor()} and {@link #isValid()} may also be overridden.
 *
 * <p>The factory method {@link #create(Composite, FilterNode, QueryCallbacks)}
 * obtains the editor through the {@link Restorable} mechanism.</p>
 */
public abstract class ValueEditor extends Composite implements Restorable {

    /**
     * Always built through Restorable under the key "valueEditor". Subclass restore code reads the
     * keys "parent", "owner" and "callbacks".
     */
    public static ValueEditor create(Composite parent, FilterNode ruleRow, QueryCallbacks callbacks) {
        ArgMap argMap = new ArgMap("parent", parent, "owner", ruleRow, "callbacks", callbacks);
        return Restorable.restore(ValueEditor.class, "valueEditor", argMap);
    }

    protected ValueEditor(Composite parent, int style) {
        super(parent, style);
        // The editor takes the parent's background so it blends into the row.
        this.setBackground(parent.getBackground());
    }

    abstract DocumentNode getValue();

    abstract void reset();

    void onHide() {
    }

    void focusEditor() {
        // SWT throws on a disposed widget, so focus requests that arrive after disposal are
        // ignored.
        if (!isDisposed()) {
            setFocus();
        }
    }

    /**
     * Defaults to false; subclasses must override to report a valid value.
     */
    public boolean isValid() {
        return false;
    }
}
