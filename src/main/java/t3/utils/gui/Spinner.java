/*
 * Paints a 16-pixel arc and, while running, rotates it through a chain of display timers that each
 * schedule the next. stop ends the chain by clearing the flag and redraws a full circle.
 */
package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A small busy indicator: an arc that turns while started.
 */
public class Spinner extends Canvas {

    private static final int SIZE = 16;
    private static final int FRAME_MILLIS = 80;

    private boolean running;
    private int angle;

    public Spinner(Composite parent, int style) {
        // Double buffering keeps the frequent redraws from flickering.
        super(parent, style | SWT.DOUBLE_BUFFERED);
        addPaintListener(e -> {
            e.gc.setAntialias(SWT.ON);
            e.gc.setLineWidth(2);
            e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
            // While running, a 270-degree arc leaves a gap that shows the turning; stopped, the
            // full circle is drawn.
            e.gc.drawArc(2, 2, SIZE - 4, SIZE - 4, angle, running ? 270 : 360);
        });
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // Always 16 by 16, whatever the hints.
        return new Point(SIZE, SIZE);
    }

    public void start() {
        // The guard keeps a second start from beginning a second timer chain, which would double
        // the speed.
        if (!running) {
            running = true;
            getDisplay().timerExec(FRAME_MILLIS, this::turn);
        }
    }

    public void stop() {
        // No timer is cancelled: the pending tick sees running false and schedules nothing more.
        running = false;
        redraw();
    }

    private void turn() {
        // A tick arriving after disposal stops the chain without touching the widget.
        if (running && !isDisposed()) {
            // Steps 30 degrees every 80 ms, a full turn in 12 frames (960 ms). The remainder keeps
            // the angle between -330 and 0; for example, -330 - 30 = -360 gives 0.
            angle = (angle - 30) % 360;
            redraw();
            getDisplay().timerExec(FRAME_MILLIS, this::turn);
        }
    }
}
