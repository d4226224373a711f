/*
 * A form row that edits a server address as a host text, a colon and a port text. activate fills
 * both fields from the record's HostEntry. apply checks them and writes a new HostEntry, or throws
 * IllegalArgumentException with a user message.
 */
package t3.utils.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.utils.FieldDescriptor;
import t3.utils.connman.model.HostEntry;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Host and port of a server, as a HostEntry.
 */
public class HostFieldWidget extends FieldWidget {
    private final Text host;
    private final Text port;

    public HostFieldWidget(Composite parent, FieldDescriptor descriptor, Supplier<?> record) {
        super(descriptor, record);
        addLabel(parent);
        Composite row = add(new Composite(parent, SWT.NONE));
        // Three columns: host, the colon label, and port.
        row.setLayout(GridLayoutBuilder.compact().columns(3).margins(0, 0).spacing(5, 0).build());
        host = new Text(row, SWT.BORDER);
        host.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        new Label(row, SWT.NONE).setText(":");
        port = new Text(row, SWT.BORDER);
        // The port field keeps a 60-pixel width hint, while the host field takes the rest of the
        // row.
        port.setLayoutData(LayoutDataBuilder.fillDefaults().hint(60, SWT.DEFAULT).build());
    }

    /** The port field. */
    public Text getTextControl() {
        return port;
    }

    /** Shows the record's server; a record without one keeps the fields as they are. */
    @Override
    public void activate() {
        HostEntry entry = (HostEntry) read();
        if (entry != null) {
            host.setText(entry.getHostName());
            port.setText(String.valueOf(entry.getPort()));
        }
    }

    @Override
    public void apply() {
        // The host is checked before the port, so a blank host is reported first even when the
        // port is also bad.
        if (host.getText().isBlank()) {
            throw new IllegalArgumentException("Enter the host name of the server.");
        }
        // A port that does not parse becomes 0, so it fails the range check below with the same
        // message as an out-of-range number. For example, "abc" gives 0 and is rejected, " 27017 "
        // is trimmed to 27017 and is accepted, and 70000 is rejected.
        int number;
        try {
            number = Integer.parseInt(port.getText().trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1 || number > 65535) {
            throw new IllegalArgumentException("The port must be a number from 1 to 65535.");
        }
        // The host is stored trimmed.
        write(new HostEntry(host.getText().trim(), number));
    }
}
