/*
 * Static helpers that empty a menu or fill it from a builder's entries, in order.
 */
package t3.eldanex.gui;

import java.util.function.Consumer;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Fills menus from MenuBuilders.
 */
public final class MenuPopulator {

    private MenuPopulator() {
    }

    public static void clear(Menu menu) {
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
    }

    public static void populate(Menu menu, MenuBuilder builder) {
        boolean separatorDue = false;
        for (Consumer<Menu> entry : builder.entries) {
            if (entry == MenuBuilder.SEPARATOR) {
                // A separator is only remembered, and only when items already exist, so leading,
                // repeated and trailing separators never appear: for example, separator, A,
                // separator, separator, B gives A, separator, B.
                separatorDue = menu.getItemCount() > 0;
            } else {
                if (separatorDue) {
                    MenuBuilder.SEPARATOR.accept(menu);
                    separatorDue = false;
                }
                entry.accept(menu);
            }
        }
    }
}
