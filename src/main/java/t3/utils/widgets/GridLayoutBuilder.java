package t3.utils.widgets;

import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The layout is held in the units of WidgetUtils.toDluX/Y and is converted back to pixels only
 * when built or applied.
 */
public final class GridLayoutBuilder
{
    private GridLayout layout;

    private GridLayoutBuilder(GridLayout layout)
    {
        this.layout = layout;
    }

    public static GridLayoutBuilder fromLayout(GridLayout layout)
    {
        // The caller's layout is copied before scaling, so it is never modified.
        return new GridLayoutBuilder(scaleDown(copyOf(layout)));
    }

    public static GridLayoutBuilder fromComposite(Composite comp)
    {
        // The composite must already carry a GridLayout; otherwise the cast or the copy throws.
        return new GridLayoutBuilder(scaleDown(copyOf((GridLayout) comp.getLayout())));
    }

    public GridLayoutBuilder copy()
    {
        // The layout is already in builder units, so no rescaling is needed.
        return new GridLayoutBuilder(copyOf(layout));
    }

    public static GridLayoutBuilder empty()
    {
        // The default margins and spacing are pixels, so they are scaled down to builder units
        // like any other layout.
        return new GridLayoutBuilder(scaleDown(new GridLayout()));
    }

    public static GridLayoutBuilder compact()
    {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;

        Point spacing = LayoutConstants.getSpacing();
        // The result is truncated by intValue. For example, a spacing of 8 with a character width
        // of 3 gives 2.
        layout.horizontalSpacing = Double.valueOf(spacing.x / WidgetUtils.averageCharWidth()).intValue();
        layout.verticalSpacing = Double.valueOf(spacing.y / WidgetUtils.averageCharHeight()).intValue();

        return new GridLayoutBuilder(layout);
    }

    public static GridLayoutBuilder compactWithoutSpacing()
    {
        // Margins and spacing are both zero.
        return compact().spacing(0, 0);
    }

    /**
     * Specifies whether the width of each column is constrained to be equal.
     *
     * @param makeColumnsEqualWidth if true, force the column widths to be the same width else false
     * @return this
     */
    public GridLayoutBuilder equalWidth(boolean makeColumnsEqualWidth)
    {
        layout.makeColumnsEqualWidth = makeColumnsEqualWidth;
        return this;
    }

    /**
     * Specifies the number of pixels of horizontal and vertical spacing
     * (where the controls would normally be placed) in character widths and character heights.
     *
     * @param horizontalSpacing the number of pixels of horizontal spacing
     * @param verticalSpacing the number of pixels of vertical spacing
     * @return this
     */
    public GridLayoutBuilder spacing(int horizontalSpacing, int verticalSpacing)
    {
        // The values are stored in builder units and converted to pixels only in build() or
        // applyTo().
        return horizontalSpacing(horizontalSpacing).verticalSpacing(verticalSpacing);
    }

    /**
     * Specifies the number of pixels of horizontal and vertical spacing
     * (where the controls would normally be placed) in character widths and character heights.
     *
     * @param spacing the number of pixels of horizontal spacing (.x) and vertical spacing (.y)
     * @return this
     */
    public GridLayoutBuilder spacingPoint(Point spacing)
    {
        // The point is stored as given, in builder units.
        layout.horizontalSpacing = spacing.x;
        layout.verticalSpacing = spacing.y;
        return this;
    }

    /**
     * Specifies the number of pixels of horizontal spacing
     * (where the controls would normally be placed) in character widths.
     *
     * @param horizontalSpacing the number of pixels of horizontal spacing
     * @return this
     */
    public GridLayoutBuilder horizontalSpacing(int horizontalSpacing)
    {
        layout.horizontalSpacing = horizontalSpacing;
        return this;
    }

    /**
     * Specifies the number of pixels of vertical spacing
     * (where the controls would normally be placed) in character heights.
     *
     * @param verticalSpacing the number of pixels of vertical spacing
     * @return this
     */
    public GridLayoutBuilder verticalSpacing(int verticalSpacing)
    {
        layout.verticalSpacing = verticalSpacing;
        return this;
    }

    /**
     * Specifies the number of pixels of horizontal and vertical margin around control lists (x and y)
     * (that is the space along the edges of the layout) in character widths and character heights.
     *
     * @param margin the number of pixels of horizontal margin (x) and vertical margin (y)
     * @return this
     */
    public GridLayoutBuilder marginPoint(Point margin)
    {
        // The point is stored as given, in builder units.
        layout.marginWidth = margin.x;
        layout.marginHeight = margin.y;
        return this;
    }

    /**
     * Specifies the number of pixels of horizontal and vertical margin around the control list
     * (that is the space along the edges of the layout) in character widths and character heights.
     *
     * @param marginWidth the number of pixels of horizontal margin
     * @param marginHeight the number of pixels of vertical margin
     * @return this
     */
    public GridLayoutBuilder margins(int marginWidth, int marginHeight)
    {
        layout.marginWidth = marginWidth;
        layout.marginHeight = marginHeight;
        return this;
    }

    /**
     * Specifies the number of pixels for each side of the surrounding margin
     * (that is the space along the edges of the layout) in character widths and character heights.
     *
     * @param marginLeft  the number of pixels of left margin
     * @param marginRight  the number of pixels of right margin
     * @param marginTop  the number of pixels of top margin
     * @param marginBottom  the number of pixels of bottom margin
     * @return this
     */
    public GridLayoutBuilder marginsEach(int marginLeft, int marginRight, int marginTop, int marginBottom)
    {
        layout.marginLeft = marginLeft;
        layout.marginRight = marginRight;
        layout.marginTop = marginTop;
        layout.marginBottom = marginBottom;
        return this;
    }

    /**
     * Set margins from a rectangle (for example, the client area of a control or list of controls).
     *
     * @param r the rectangle
     * @return this
     */
    public GridLayoutBuilder marginsFromRect(Rectangle r)
    {
        // Left and top take the negated origin; right and bottom take origin plus size. For
        // example, (-2, -3, 10, 20) gives left 2, top 3, right 8, bottom 17.
        layout.marginLeft = -r.x;
        layout.marginTop = -r.y;
        layout.marginBottom = r.y + r.height;
        layout.marginRight = r.x + r.width;
        return this;
    }

    /**
     * Specifies the number of columns.
     *
     * @param n the number of columns.
     * @return this
     */
    public GridLayoutBuilder columns(int n)
    {
        layout.numColumns = n;
        return this;
    }

    /**
     * Return the created layout.
     *
     * @return the GridLayout
     */
    public GridLayout build()
    {
        // Scaling a copy leaves the builder's state untouched, so build() can be called repeatedly
        // and gives the same result each time.
        return scaleUp(copyOf(layout));
    }

    /**
     * Apply the layout to a composite.
     *
     * @param composite the composite
     */
    public void applyTo(Composite composite)
    {
        // A fresh scaled copy is made, so the builder stays reusable after this call.
        composite.setLayout(scaleUp(copyOf(layout)));
    }

    /**
     * Make a copy of a {@link GridLayout}.
     *
     * @param  model   the original layout
     * @return a duplicate of the model layout
     */
    public static GridLayout copyOf(GridLayout model)
    {
        // Every field the builder scales is copied, so scaleUp and scaleDown never touch the
        // source instance.
        GridLayout copy = new GridLayout(model.numColumns, model.makeColumnsEqualWidth);
        copy.horizontalSpacing = model.horizontalSpacing;
        copy.marginBottom = model.marginBottom;
        copy.marginHeight = model.marginHeight;
        copy.marginLeft = model.marginLeft;
        copy.marginRight = model.marginRight;
        copy.marginTop = model.marginTop;
        copy.marginWidth = model.marginWidth;
        copy.verticalSpacing = model.verticalSpacing;
        return copy;
    }

    /**
     * This mutates its argument in place, so callers must pass a copy. Width, left, right and
     * horizontal values use X; the rest use Y.
     */
    private GridLayout scaleUp(GridLayout layout)
    {
        layout.marginWidth = WidgetUtils.toPixelsX(layout.marginWidth);
        layout.marginHeight = WidgetUtils.toPixelsY(layout.marginHeight);

        layout.marginLeft = WidgetUtils.toPixelsX(layout.marginLeft);
        layout.marginTop = WidgetUtils.toPixelsY(layout.marginTop);
        layout.marginRight = WidgetUtils.toPixelsX(layout.marginRight);
        layout.marginBottom = WidgetUtils.toPixelsY(layout.marginBottom);

        layout.horizontalSpacing = WidgetUtils.toPixelsX(layout.horizontalSpacing);
        layout.verticalSpacing = WidgetUtils.toPixelsY(layout.verticalSpacing);
        return layout;
    }

    /**
     * This is the inverse of scaleUp with the same X/Y split. It mutates its argument in place.
     */
    private static GridLayout scaleDown(GridLayout layout)
    {
        layout.marginWidth = WidgetUtils.toDluX(layout.marginWidth);
        layout.marginHeight = WidgetUtils.toDluY(layout.marginHeight);

        layout.marginLeft = WidgetUtils.toDluX(layout.marginLeft);
        layout.marginTop = WidgetUtils.toDluY(layout.marginTop);
        layout.marginRight = WidgetUtils.toDluX(layout.marginRight);
        layout.marginBottom = WidgetUtils.toDluY(layout.marginBottom);

        layout.horizontalSpacing = WidgetUtils.toDluX(layout.horizontalSpacing);
        layout.verticalSpacing = WidgetUtils.toDluY(layout.verticalSpacing);
        return layout;
    }
}
