/*
 * Shows the connection's Oracle role as a read-only drop-down and moves the choice between the
 * combo and the record by enum position.
 */
package t3.sqlnosql.connection;

import java.util.Arrays;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import app.utils.FieldDescriptor;
import t3.utils.gui.FieldWidget;

/**
 * The Oracle role the connection logs in with.
 */
class RoleFieldWidget extends FieldWidget {
    private final Combo combo;

    RoleFieldWidget(SqlConnectionDialog dialog, Composite parent, FieldDescriptor descriptor, Supplier<?> record) {
        super(descriptor, record);
        addLabel(parent);
        combo = add(new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN));
        // Items follow the OracleRole.values() order, so an item's index equals its role's
        // ordinal; activate and apply both depend on this.
        combo.setItems(Arrays.stream(OracleRole.values()).map(OracleRole::getDisplayString).toArray(String[]::new));
    }

    @Override
    public void activate() {
        combo.select(((OracleRole) read()).ordinal());
    }

    @Override
    public void apply() {
        write(OracleRole.values()[combo.getSelectionIndex()]);
    }
}
