/*
 * Edits whether a connection uses an SSH tunnel chain and, in the editor, only the chain's last
 * entry, the server nearest the database. setTunnels loads the chain and applyChanges rebuilds it,
 * so getTunnels shows edits only after applyChanges.
 */
package t3.utils.ssh;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.tunnel.SshSettings;
import t3.utils.tunnel.SshTunnelEditor;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * Whether a connection goes through an SSH tunnel, and the SSH server nearest the database; servers
 * further out are kept as they are.
 */
public class SshTunnelPanel extends Composite {
    private final Button enabled;
    private final SshTunnelEditor editor;
    private List<SshSettings> tunnels = List.of();

    public SshTunnelPanel(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(GridLayoutBuilder.compact().columns(1).margins(10, 10).spacing(5, 10).build());
        enabled = new Button(this, SWT.CHECK);
        enabled.setText("Connect through an SSH tunnel");
        editor = new SshTunnelEditor(this);
        editor.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        // The editor is enabled only while the box is checked.
        enabled.addListener(SWT.Selection, e -> WidgetUtils.setEnabled(editor, enabled.getSelection()));
    }

    public void setTunnels(List<SshSettings> tunnels) {
        // Copies the list, so later changes to the caller's list do not reach the panel.
        this.tunnels = List.copyOf(tunnels);
        enabled.setSelection(!tunnels.isEmpty());
        editor.setSettings(tunnels.isEmpty() ? null : tunnels.get(tunnels.size() - 1));
        WidgetUtils.setEnabled(editor, enabled.getSelection());
    }

    public void applyChanges() {
        if (!enabled.getSelection()) {
            // Unchecking drops the whole chain, the outer servers too.
            tunnels = List.of();
            return;
        }
        editor.applyChanges();
        // For example, [A, B, C] keeps [A, B] and the result is [A, B, edited]; an empty chain
        // gives [edited].
        List<SshSettings> outer = tunnels.isEmpty() ? List.of() : tunnels.subList(0, tunnels.size() - 1);
        tunnels = Stream.concat(outer.stream(), Stream.of(editor.getSettings())).toList();
    }

    public List<SshSettings> getTunnels() {
        return tunnels;
    }
}
