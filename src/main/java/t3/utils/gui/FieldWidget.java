package t3.utils.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import app.utils.FieldDescriptor;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * One row of a two-column form that edits a setting of the record the supplier gives: activate shows
 * the record's value, apply writes the shown value back.
 */
public abstract class FieldWidget {
    private final FieldDescriptor descriptor;
    private final Supplier<?> record;
    private final List<Control> controls = new ArrayList<>();

    protected FieldWidget(FieldDescriptor descriptor, Supplier<?> record) {
        this.descriptor = descriptor;
        this.record = record;
    }

    public FieldDescriptor getDescriptor() {
        return descriptor;
    }

    protected Label addLabel(Composite parent) {
        Label label = add(new Label(parent, SWT.NONE), LayoutDataBuilder.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).build());
        label.setText(descriptor.getLabel());
        return label;
    }

    /** The control goes into the row, filling its cell across. */
    protected <C extends Control> C add(C control) {
        return add(control, LayoutDataBuilder.fillDefaults().grab(true, false).build());
    }

    private <C extends Control> C add(C control, GridData data) {
        control.setLayoutData(data);
        controls.add(control);
        return control;
    }

    protected Object read() {
        return descriptor.get(record.get());
    }

    protected void write(Object value) {
        descriptor.set(record.get(), value);
    }

    public abstract void activate();

    /** A value the record cannot take throws IllegalArgumentException with a message for the user. */
    public abstract void apply();

    /** A hidden row takes no room. */
    public void setVisible(boolean visible) {
        for (Control control : controls) {
            control.setVisible(visible);
            ((GridData) control.getLayoutData()).exclude = !visible;
        }
    }
}
