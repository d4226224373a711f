/*
 * Paints a rounded frame in the selection colour around the overlay's control whenever the overlay
 * is highlighted and the control is visible.
 */
package t3.utils.gui.preferences.category;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draws a frame around the overlay's control, on its parent, while the overlay is highlighted.
 */
class ControlPaintListener implements PaintListener {

    private final ControlOverlay overlay;

    ControlPaintListener(ControlOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void paintControl(PaintEvent e) {
        // An invisible control still has bounds, so checking visibility keeps a frame from being
        // drawn around empty space.
        if (overlay.highlighted && overlay.control.isVisible()) {
            Rectangle bounds = overlay.control.getBounds();
            e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_LIST_SELECTION));
            e.gc.setLineWidth(2);
            // Control bounds are relative to the parent, so the frame lines up when drawn with the
            // parent's GC. For example, a control at (10,10) sized 100x20 gets a 2-pixel frame at
            // (8,8) sized 103x23.
            e.gc.drawRoundRectangle(bounds.x - 2, bounds.y - 2, bounds.width + 3, bounds.height + 3, 6, 6);
        }
    }
}
