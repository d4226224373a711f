/*
 * A form for one SSH server, laid out as a two-column grid of label and text-field rows.
 * setSettings fills the fields from an SshSettings, and applyChanges reads them back into a new
 * SshSettings. getSettings returns whatever was set or applied last, so edits show up there only
 * after applyChanges.
 */
package t3.utils.tunnel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Edits one SSH server: host, port, user and private key file.
 */
public class SshTunnelEditor extends Composite {
    private final Text host;
    private final Text port;
    private final Text user;
    private final Text keyFile;
    private SshSettings settings;

    public SshTunnelEditor(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(GridLayoutBuilder.compact().columns(2).spacing(10, 5).build());
        // Each call adds a label and then its field, so in two columns every row pairs one label
        // with one field.
        host = addField("SSH host:");
        port = addField("SSH port:");
        user = addField("SSH user:");
        keyFile = addField("Private key file (empty for the default keys):");
        // Starts from null, which gives an empty host and key file, port 22 and the name of the
        // account running the JVM.
        setSettings(null);
    }

    private Text addField(String label) {
        new Label(this, SWT.NONE).setText(label);
        Text text = new Text(this, SWT.BORDER);
        text.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        return text;
    }

    /** Shows the settings; null shows an empty server on port 22. */
    public void setSettings(SshSettings settings) {
        this.settings = settings;
        host.setText(settings == null ? "" : settings.getHost());
        port.setText(String.valueOf(settings == null ? 22 : settings.getPort()));
        user.setText(settings == null ? System.getProperty("user.name") : settings.getUser());
        keyFile.setText(settings == null ? "" : settings.getKeyFile());
    }

    /** Takes the fields over into the settings; a host or user left empty, or a bad port, throws. */
    public void applyChanges() {
        // Blank host or user is rejected first. A port that is not a number then throws
        // NumberFormatException, which is also an IllegalArgumentException; in both cases settings
        // keeps its previous value.
        if (host.getText().isBlank() || user.getText().isBlank()) {
            throw new IllegalArgumentException("The SSH tunnel needs a host and a user.");
        }
        // All values are trimmed, so " db " is saved as "db". An empty key file stays empty, which
        // the tunnel code takes as "use the default keys".
        settings = new SshSettings(host.getText().trim(), Integer.parseInt(port.getText().trim()),
                user.getText().trim(), keyFile.getText().trim());
    }

    public SshSettings getSettings() {
        return settings;
    }
}
