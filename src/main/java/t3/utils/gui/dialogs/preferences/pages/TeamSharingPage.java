/*
 * Preference page that shows only its "Team Sharing" heading and holds no settings.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class TeamSharingPage extends TitledPage {

    public TeamSharingPage(Composite parent) {
        super(parent, "Team Sharing");
    }
}
