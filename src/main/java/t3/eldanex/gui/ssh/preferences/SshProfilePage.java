/*
 * Builds a preferences page titled "SSH Profiles" that shows one label naming the given profile.
 * createContents lets the base page build first, then registers the label and its text through
 * addLabelledPair.
 */
package t3.eldanex.gui.ssh.preferences;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.eldanex.gui.ssh.config.profiles.SshProfile;
import t3.utils.gui.dialogs.preferences.pages.TitledPage;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Shows the SSH profile in use.
 */
public class SshProfilePage extends TitledPage {

    private final SshProfile profile;

    public SshProfilePage(Composite parent, SshProfile profile) {
        super(parent, "SSH Profiles");
        this.profile = profile;
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            String text = "Current profile: " + profile.getName();
            label.setText(text);
            // The label spans three grid columns of the inherited content composite.
            label.setLayoutData(LayoutDataBuilder.fillDefaults().span(3, 1).build());
            return new Pair<>(text, label);
        });
    }
}
