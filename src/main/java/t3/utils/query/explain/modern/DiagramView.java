/*
 * Owns a scrolling white canvas and paints the figures it is handed through show(). Each figure is
 * drawn as a rounded box holding the title, a rule and the detail lines. An arrow links a step to
 * the step before it in the list. DiagramVisitor uses measure() and createGC() to size the boxes
 * before calling show(). Mouse moves hit-test through the controller's sharded stage and visitor
 * to set the tooltip to the help page of the element under the pointer.
 */
package t3.utils.query.explain.modern;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.ColorCache;
import t3.utils.query.explain.ElementFigure;
import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.PlanView;
import t3.utils.query.explain.views.BaseView;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Paints the figures the DiagramVisitor laid out as boxes, with arrows between the steps of a plan;
 * pointing at a step shows its help page.
 */
public class DiagramView extends PlanView {

    private static final int PADDING = 6;
    private static final int RULE = 5;

    private final ScrolledComposite scroller;
    private final Canvas canvas;
    /**
     * Starts empty, so a paint before the first show() draws nothing and showHelp does no hit
     * test.
     */
    private List<ElementFigure> figures = List.of();

    public DiagramView(Composite parent) {
        scroller = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        scroller.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        canvas = new Canvas(scroller, SWT.DOUBLE_BUFFERED);
        // Both the scroller and the canvas are white, so the area the canvas does not cover
        // matches it.
        scroller.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        canvas.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        scroller.setContent(canvas);
        // Repaints every figure on each paint event; the list is replaced as a whole by show().
        canvas.addPaintListener(event -> figures.forEach(figure -> paint(event.gc, figure)));
        canvas.addListener(SWT.MouseMove, event -> showHelp(event.x, event.y));
    }

    /**
     * The caller owns the returned GC and must dispose it; DiagramVisitor does this in endStages.
     */
    GC createGC() {
        return new GC(canvas);
    }

    /** The size of the box for the element view. */
    Point measure(GC gc, BaseView view) {
        int width = 0;
        int lines = 0;
        // The title may span lines, so every part counts toward the width and the line count, just
        // as paint() draws them.
        for (String line : view.getTitle().split("\n")) {
            width = Math.max(width, gc.textExtent(line).x);
            lines++;
        }
        for (String line : view.getLines()) {
            width = Math.max(width, gc.textExtent(line).x);
            lines++;
        }
        // With 3 lines at a font height of 15, the height is 3*15 + 2*6 + 5 = 62. The width adds 6
        // of padding on each side of the widest text.
        return new Point(width + 2 * PADDING, lines * gc.getFontMetrics().getHeight() + 2 * PADDING + RULE);
    }

    /**
     * The canvas must be sized explicitly because the ScrolledComposite scrolls over its content's
     * size; redraw() then triggers the paint listener.
     */
    void show(List<ElementFigure> figures, Point size) {
        this.figures = figures;
        canvas.setSize(size);
        canvas.redraw();
    }

    private void paint(GC gc, ElementFigure figure) {
        Rectangle box = figure.getBounds();
        BaseView view = figure.getView();
        int lineHeight = gc.getFontMetrics().getHeight();
        gc.setBackground(ColorCache.getColor(view.getBackground()));
        gc.fillRoundRectangle(box.x, box.y, box.width, box.height, 8, 8);
        gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        // Drawn 1 pixel smaller than the fill so that the outline stays inside the filled area.
        gc.drawRoundRectangle(box.x, box.y, box.width - 1, box.height - 1, 8, 8);
        gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        int y = box.y + PADDING;
        for (String line : view.getTitle().split("\n")) {
            gc.drawText(line, box.x + PADDING, y, true);
            y += lineHeight;
        }
        // The rule sits in the middle of the RULE gap, at y + 2 with integer division, which
        // matches the RULE that measure() reserves.
        gc.drawLine(box.x + PADDING, y + RULE / 2, box.x + box.width - PADDING, y + RULE / 2);
        y += RULE;
        for (String line : view.getLines()) {
            gc.drawText(line, box.x + PADDING, y, true);
            y += lineHeight;
        }
        // Arrows rely on the list being in layout order: the previous entry is the box to the left
        // in the same row only when both are steps.
        int index = figures.indexOf(figure);
        if (figure.getElement().getStep() != null && index > 0 && figures.get(index - 1).getElement().getStep() != null) {
            Rectangle from = figures.get(index - 1).getBounds();
            // The arrow runs level with the middle of the first title line, from the right edge of
            // the previous box to one pixel before this box.
            int arrowY = box.y + PADDING + lineHeight / 2;
            gc.drawLine(from.x + from.width, arrowY, box.x - 1, arrowY);
            // The head is filled with the foreground colour, so it comes out solid black. Its tip
            // is at box.x - 1 and it is 6 pixels long and 8 pixels tall.
            gc.setBackground(gc.getForeground());
            gc.fillPolygon(new int[] {box.x - 1, arrowY, box.x - 7, arrowY - 4, box.x - 7, arrowY + 4});
        }
    }

    private void showHelp(int x, int y) {
        if (!figures.isEmpty()) {
            PlanElement element = getController().getShardedStage().findStage(getController().getVisitor(), x, y);
            // A null result clears the tooltip when the pointer is over no box.
            canvas.setToolTipText(element == null ? null : element.getHelp());
        }
    }

    @Override
    public void dispose() {
        // Disposing the scroller also disposes the canvas, which is its child.
        scroller.dispose();
    }
}
