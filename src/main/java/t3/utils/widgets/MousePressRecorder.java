/*
 * Mouse listener that shares press state through AtomicReference objects owned by the caller. On
 * press it stores the pointer position in display coordinates and the current location of a second
 * control. On release it clears only the press point, so a null press point means no press is in
 * progress, while the last origin stays stored.
 */
package t3.utils.widgets;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

class MousePressRecorder extends MouseAdapter
{
    final AtomicReference<Point> pressPoint;
    final Control pressControl;
    final AtomicReference<Point> controlOrigin;
    final Control originControl;

    MousePressRecorder(AtomicReference<Point> pressPoint, Control pressControl, AtomicReference<Point> controlOrigin, Control originControl)
    {
        super();
        this.pressPoint = pressPoint;
        this.pressControl = pressControl;
        this.controlOrigin = controlOrigin;
        this.originControl = originControl;
    }

    @Override
    public void mouseDown(MouseEvent e)
    {
        // Display coordinates stay meaningful even if pressControl itself moves after the press.
        pressPoint.set(pressControl.toDisplay(e.x, e.y));
        controlOrigin.set(originControl.getLocation());
    }

    @Override
    public void mouseUp(MouseEvent e)
    {
        pressPoint.set(null);
    }
}
