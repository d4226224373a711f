/*
 * Paints expandable rows in a viewer column itself: the row title on the left and a drop-down
 * arrow image at the right edge of the cell. A subclass decides through isEnabled whether a row
 * looks disabled, which switches the text to a grey theme color and the arrow to its disabled
 * image. Elements that are not ExpandableRow get no painting from this class.
 */
package t3.utils.widgets;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

import t3.model.tree.rows.ExpandableRow;
import app.utils.Platform;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.viewers.StyledLabelWrapper;

public abstract class ExpandableCellLabelProvider extends DelegatingStyledCellLabelProvider
{
    final Image expandDownImage;

    final Image expandDownDisabledImage;

    public ExpandableCellLabelProvider()
    {
        // The plain ColumnLabelProvider is wrapped so that getStyledText has a delegate; drawRow
        // takes the title from it.
        super(new StyledLabelWrapper(new ColumnLabelProvider()));

        expandDownImage = IconProvider.getImage(Icon.ExpandDown);
        expandDownDisabledImage = IconProvider.getImage(Icon.ExpandDownDisabled);
    }

    protected abstract boolean isEnabled(Object element);

    @Override
    protected void paint(Event event, Object element)
    {
        if (element instanceof ExpandableRow)
        {
            drawRow(event, element);
        }
    }

    private void drawRow(Event event, Object element)
    {
        // Horizontal text offset depends on the platform: one unit left on Linux, three units
        // right elsewhere, both converted to pixels by toPixelsX.
        int deltaX = Platform.isLinux() ? -WidgetUtils.toPixelsX(1) : WidgetUtils.toPixelsX(3);

        String title = getStyledText(element).getString();

        Rectangle imgSize = expandDownImage.getBounds();
        // Centers the image and text vertically. With a 24-pixel row and a 16-pixel image this
        // gives 4; an image taller than the row gives a negative value, which is clamped to 0.
        int imgDeltaY = Math.max(0, (event.height - imgSize.height) / 2);

        boolean enabled = isEnabled(element);
        if (!enabled)
        {
            // The foreground is set only for disabled rows, so enabled rows are drawn with
            // whatever foreground the GC already holds.
            event.gc.setForeground(Theme.getColor("text-table-disabled", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)));
        }

        event.gc.drawText(title, event.x + deltaX, event.y + imgDeltaY, true);

        // The clipping width is used as the cell width. With event.x 100, a clip width of 200 and
        // a 16-pixel image, the arrow is drawn at x 284, flush with the right edge.
        int x = event.gc.getClipping().width;
        int imgDeltaX = event.x + x - imgSize.width;
        Image img = enabled ? expandDownImage : expandDownDisabledImage;
        event.gc.drawImage(img, imgDeltaX, event.y + imgDeltaY);
    }
}
