/*
 * On selection, places the given menu at the bottom left of the settings toolbar, in display
 * coordinates, and shows it.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;

/** Opens the settings menu below the cog of the root group. */
class SettingsButtonListener extends SelectionAdapter {

    final QueryGroup group;
    final Menu menu;

    SettingsButtonListener(QueryGroup group, Menu menu) {
        this.group = group;
        this.menu = menu;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Rectangle bounds = group.settingsToolBar.getBounds();
        // The bounds are relative to the toolbar's parent, so that parent converts them, and
        // adding the height puts the menu just below the bar.
        menu.setLocation(group.settingsToolBar.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
        menu.setVisible(true);
    }
}
