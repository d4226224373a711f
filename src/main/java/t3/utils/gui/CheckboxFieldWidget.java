/*
 * Edits a boolean setting as a check box that sits in the value column of a two-column form.
 * activate ticks the box from the record, and apply writes the box's state back.
 */
package t3.utils.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.utils.FieldDescriptor;

/**
 * A check box under the labels' column, carrying the field's label.
 */
public class CheckboxFieldWidget extends FieldWidget {
    private final Button button;

    public CheckboxFieldWidget(Composite parent, FieldDescriptor descriptor, Supplier<?> record) {
        super(descriptor, record);
        // An empty label fills the label column, so the check box lines up with the other rows'
        // fields.
        add(new Label(parent, SWT.NONE));
        button = add(new Button(parent, SWT.CHECK));
        button.setText(descriptor.getLabel());
    }

    @Override
    public void activate() {
        // A null or non-Boolean value leaves the box unticked.
        button.setSelection(Boolean.TRUE.equals(read()));
    }

    @Override
    public void apply() {
        write(button.getSelection());
    }
}
