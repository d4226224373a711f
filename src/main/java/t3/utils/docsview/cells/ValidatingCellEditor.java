package t3.utils.docsview.cells;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import t3.utils.docsview.cells.editors.ValidatingTextEditor;

/**
 * A one-line text cell editor whose text a typed validator checks while the user types. The
 * viewer takes the value only while the text is valid; otherwise the validator's message is the
 * editor's error message.
 */
public abstract class ValidatingCellEditor extends CellEditor {

    private Text text;
    private ValidatingTextEditor editor;
    private ModifyListener modifyListener;

    protected ValidatingCellEditor(Composite parent) {
        super(parent);
    }

    protected abstract ValidatingTextEditor createEditor();

    @Override
    protected Control createControl(Composite parent) {
        // The text sits in a composite, so traversal handed on to the control reaches the viewer's listeners only.
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FillLayout());
        text = new Text(composite, SWT.SINGLE);
        text.setFont(parent.getFont());
        editor = createEditor();
        editor.attach(text);
        // a value the viewer hands in is taken as it is; the text is checked when null is handed in
        setValidator(value -> value == null ? editor.parse(text.getText()).getErrorMessage() : null);
        modifyListener = e -> valueChanged(isValueValid(), isCorrect(null));
        text.addModifyListener(modifyListener);
        text.addTraverseListener(new TraverseKeyHandler(this));
        text.addFocusListener(new FocusLossForwarder(this));
        text.addListener(SWT.KeyDown, e -> {
            if (e.character == SWT.ESC) {
                fireCancelEditor();
            }
        });
        return composite;
    }

    @Override
    protected Object doGetValue() {
        return editor.parse(text.getText()).getValue();
    }

    @Override
    protected void doSetFocus() {
        text.setFocus();
        text.selectAll();
    }

    @Override
    protected void doSetValue(Object value) {
        // popups open once the editor has its place and focus, not while the value is set
        editor.setSuppressValidation(true);
        text.removeModifyListener(modifyListener);
        text.setText(editor.toText(value));
        text.addModifyListener(modifyListener);
        editor.setSuppressValidation(false);
        setValueValid(isCorrect(null));
    }

    @Override
    public void deactivate() {
        editor.deactivate();
        super.deactivate();
    }

    @Override
    protected void focusLost() {
        super.focusLost();
    }
}
