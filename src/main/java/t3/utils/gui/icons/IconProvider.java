/*
 * getImage builds an image on the first request for an icon and returns that same Image on later
 * requests; synchronized guards the shared EnumMap against concurrent callers.
 */
package t3.utils.gui.icons;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one shared image per icon; the images live as long as the display.
 */
public class IconProvider {

    private static final int SIZE = 16;
    private static final Map<Icon, Image> images = new EnumMap<>(Icon.class);

    public static synchronized Image getImage(Icon icon) {
        return images.computeIfAbsent(icon, i -> {
            // A 16 by 16 one-bit image whose pixels all start at index 0; marking index 0
            // transparent makes the whole image see-through.
            ImageData data = new ImageData(SIZE, SIZE, 1, new PaletteData(new RGB(255, 255, 255), new RGB(0, 0, 0)));
            data.transparentPixel = 0;
            return new Image(Display.getDefault(), data);
        });
    }
}
