/*
 * Edits a setting as a labelled text field. activate shows the record's value as text, and apply
 * writes the trimmed text back as a String.
 */
package t3.utils.gui;

import java.util.Objects;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import app.utils.FieldDescriptor;

/**
 * A labelled text field; the text is written back trimmed.
 */
public class TextFieldWidget extends FieldWidget {
    protected final Text text;

    public TextFieldWidget(Composite parent, FieldDescriptor descriptor, Supplier<?> record) {
        this(parent, descriptor, record, SWT.BORDER);
    }

    /**
     * The style parameter lets subclasses build the field differently, for example masked.
     */
    protected TextFieldWidget(Composite parent, FieldDescriptor descriptor, Supplier<?> record, int style) {
        super(descriptor, record);
        addLabel(parent);
        text = add(new Text(parent, style));
    }

    @Override
    public void activate() {
        // A null value shows an empty field.
        text.setText(Objects.toString(read(), ""));
    }

    @Override
    public void apply() {
        // For example, "  x " is saved as "x", and an empty field writes "" rather than null.
        write(text.getText().trim());
    }
}
