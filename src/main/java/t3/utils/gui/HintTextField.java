package t3.utils.gui;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A text field that shows a hint while it is empty.
 */
public class HintTextField extends Composite {

    protected final Text text;

    public HintTextField(Composite parent, String hint, int style) {
        super(parent, SWT.NONE);
        setLayout(GridLayoutBuilder.empty().build());
        text = new Text(this, SWT.BORDER | style);
        text.setMessage(hint);
        text.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    }

    /** The text, or empty while nothing is typed. */
    public Optional<String> getTextValue() {
        return text.getText().isEmpty() ? Optional.empty() : Optional.of(text.getText());
    }

    public void addTextChangeListener(TextChangeListener listener) {
        text.addModifyListener(e -> listener.textChanged());
    }
}
