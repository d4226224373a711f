package t3.eldanex.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Collects the entries of a menu; MenuPopulator puts them into the menu. Separators that would stand
 * first, last or next to another separator are left out there.
 */
public class MenuBuilder {

    static final Consumer<Menu> SEPARATOR = menu -> new MenuItem(menu, SWT.SEPARATOR);

    final List<Consumer<Menu>> entries = new ArrayList<>();

    /** An entry that makes its own items in the menu. */
    public void addCustom(Consumer<Menu> entry) {
        entries.add(entry);
    }

    public void addSeparator() {
        entries.add(SEPARATOR);
    }

    public void addItem(String text, Runnable action) {
        addItem(text, 0, action);
    }

    public void addItem(String text, int accelerator, Runnable action) {
        entries.add(menu -> {
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(text);
            item.setAccelerator(accelerator);
            item.addListener(SWT.Selection, e -> action.run());
        });
    }
}
