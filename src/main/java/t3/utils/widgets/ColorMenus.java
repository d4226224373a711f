/*
 * Builds a color-choice menu whose items report the chosen Color to a caller-supplied consumer.
 * createColorMenu adds a cascade item with the picker icon and a drop-down menu, then hands that
 * menu to populateColorMenu. The menu gets a default entry, a separator, one entry per NamedColor
 * value, another separator, and a Custom entry. Only the Custom entry's listener receives the
 * supplier and the menu, so the supplier is read by no other entry.
 */
package t3.utils.widgets;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.gui.CheckMenuItem;
import t3.utils.gui.ColorCache;
import t3.utils.gui.dialogs.color.picker.model.NamedColor;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/**
 * Utilities for choosing colors.
 */
public class ColorMenus
{
    public static Image getColorPickerIcon()
    {
        return IconProvider.getImage(Icon.ColorPicker);
    }

    /**
     * The returned CheckMenuItem is the cascade entry itself; its items live in the new drop-down
     * menu, which is created with the same parent menu.
     */
    public static CheckMenuItem createColorMenu(Menu parent, Consumer<Color> colorConsumer, Supplier<Color> colorSupplier, String defaultColorMenuName)
    {
        CheckMenuItem colorMenuItem = new CheckMenuItem(parent, SWT.CASCADE);
        colorMenuItem.setText("Choose Color");
        colorMenuItem.setImage(getColorPickerIcon());

        Menu colorMenu = new Menu(parent);
        colorMenuItem.setMenu(colorMenu);

        populateColorMenu(colorMenu, colorConsumer, colorSupplier, defaultColorMenuName);

        return colorMenuItem;
    }

    public static CheckMenuItem createDefaultColorMenu(Menu parent, Consumer<Color> colorConsumer, Supplier<Color> colorSupplier)
    {
        return createColorMenu(parent, colorConsumer, colorSupplier, "Default");
    }

    /**
     * Entries are appended in call order, so calling this on a menu that already has items adds
     * the whole set after them.
     */
    public static void populateColorMenu(Menu colorMenu, Consumer<Color> colorConsumer, Supplier<Color> colorSupplier, String defaultColorMenuName)
    {
        CheckMenuItem defaultColorMenuItem = new CheckMenuItem(colorMenu, SWT.PUSH);
        defaultColorMenuItem.setText(defaultColorMenuName);

        // The default entry's listener receives only the consumer, not a color or the supplier.
        DefaultColorListener defaultColorHandler = new DefaultColorListener(colorConsumer);
        defaultColorMenuItem.addSelectionListener(defaultColorHandler);

        new MenuItem(colorMenu, SWT.SEPARATOR);

        for (NamedColor named : NamedColor.values())
        {
            // Each named color is turned into a Color through ColorCache from its RGB value, and
            // that Color is bound to the entry's listener when the menu is built.
            Color color = ColorCache.getColor(named.getRGB());

            CheckMenuItem colorMenuItem = new CheckMenuItem(colorMenu, SWT.PUSH);
            colorMenuItem.setText(named.getDescription());

            ColorSelectionListener listener = new ColorSelectionListener(colorConsumer, color);
            colorMenuItem.addSelectionListener(listener);
            colorMenuItem.setImage(named.getIcon());
        }

        new MenuItem(colorMenu, SWT.SEPARATOR);

        // Custom is a plain MenuItem rather than a CheckMenuItem like the other entries.
        MenuItem customMenuItem = new MenuItem(colorMenu, SWT.PUSH);
        customMenuItem.setText("Custom");
        customMenuItem.setImage(getColorPickerIcon());

        CustomColorListener customColorListener = new CustomColorListener(colorMenu, colorSupplier, colorConsumer);
        customMenuItem.addSelectionListener(customColorListener);
    }

    private ColorMenus()
    {
    }
}
