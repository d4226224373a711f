package t3.utils.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import app.utils.FieldDescriptor;
import t3.utils.security.model.StoredPassword;

/**
 * A masked password field; the password is written back as typed, to be saved with the record.
 */
public class PasswordFieldWidget extends TextFieldWidget {

    public PasswordFieldWidget(Composite parent, FieldDescriptor descriptor, Supplier<?> record) {
        super(parent, descriptor, record, SWT.BORDER | SWT.PASSWORD);
    }

    @Override
    public void apply() {
        write(new StoredPassword(text.getText()));
    }
}
