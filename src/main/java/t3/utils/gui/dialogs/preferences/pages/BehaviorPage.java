/*
 * Preference page that shows only its "Behavior" heading and holds no settings.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class BehaviorPage extends TitledPage {

    public BehaviorPage(Composite parent) {
        super(parent, "Behavior");
    }
}
