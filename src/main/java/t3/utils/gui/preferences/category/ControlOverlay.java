/*
 * Tracks one control together with a highlight flag, and installs a ControlPaintListener, which
 * receives this overlay, on the control's parent.
 */
package t3.utils.gui.preferences.category;

import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlOverlay {
	final Control control;
	private final Composite host;
	boolean highlighted = false;

	/**
	 * Offsets the control's bounds by its parent's position: a control at (10, 5) in a parent at
	 * (100, 40) yields (110, 45), with the same size.
	 */
	private Rectangle computeBounds() {
		Rectangle thisBounds = this.control.getBounds();
		int x = thisBounds.x, y = thisBounds.y, w = thisBounds.width, h = thisBounds.height;
		Rectangle parentBounds = this.control.getParent().getBounds();
		x += parentBounds.x;
		y += parentBounds.y;
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * constructor registers it.
	 */
	private PaintListener paintListener = new ControlPaintListener(this);

	public ControlOverlay(Control control, Composite host) {
		this.control = control;
		this.host = host;
		this.control.getParent().addPaintListener(paintListener);
	}

	public void setHighlighted(boolean v) {
		this.highlighted = v;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public Control getControl() {
		return this.control;
	}

}
