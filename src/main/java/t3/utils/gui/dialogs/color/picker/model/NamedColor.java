package t3.utils.gui.dialogs.color.picker.model;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The colours offered by name in colour menus, each with a swatch icon.
 */
public enum NamedColor
{
    RED("Red", new RGB(229, 57, 53)),
    ORANGE("Orange", new RGB(251, 140, 0)),
    YELLOW("Yellow", new RGB(253, 216, 53)),
    GREEN("Green", new RGB(67, 160, 71)),
    BLUE("Blue", new RGB(30, 136, 229)),
    PURPLE("Purple", new RGB(142, 36, 170)),
    GRAY("Gray", new RGB(117, 117, 117));

    private static final int ICON_SIZE = 16;

    private final String description;
    private final RGB rgb;
    private Image icon;

    NamedColor(String description, RGB rgb)
    {
        this.description = description;
        this.rgb = rgb;
    }

    public String getDescription()
    {
        return description;
    }

    public RGB getRGB()
    {
        return rgb;
    }

    /**
     * A square filled with the colour, made once and kept for the life of the display.
     */
    public Image getIcon()
    {
        if (icon == null)
        {
            ImageData data = new ImageData(ICON_SIZE, ICON_SIZE, 1, new PaletteData(rgb));
            icon = new Image(Display.getDefault(), data);
        }
        return icon;
    }
}
