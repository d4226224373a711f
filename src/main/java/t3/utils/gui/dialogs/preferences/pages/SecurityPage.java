/*
 * Preference page that shows only its "Security" heading and holds no settings.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class SecurityPage extends TitledPage {

    public SecurityPage(Composite parent) {
        super(parent, "Security");
    }
}
