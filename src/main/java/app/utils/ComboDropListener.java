/*
 * Highlights a combo while a drag hovers over it and passes dropped List payloads on to the
 * consumer through ConsumerDropListener. dragEnter saves the combo's colours before highlighting
 * and dragLeave puts them back, so the two calls pair up; SWT also sends dragLeave before a drop.
 */
package app.utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;

import t3.utils.gui.ColorCache;

/** Takes document fields dropped on a combo; the combo is highlighted while they hover over it. */
public class ComboDropListener extends ConsumerDropListener<List> {

    private final Combo combo;
    /**
     * Colours saved at dragEnter; null until a drag first enters.
     */
    private Color background;
    private Color foreground;

    public ComboDropListener(Combo combo, Consumer<List> consumer) {
        super(consumer);
        this.combo = combo;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        background = combo.getBackground();
        foreground = combo.getForeground();
        combo.setBackground(ColorCache.highlightBackground());
        combo.setForeground(ColorCache.highlightForeground());
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        combo.setBackground(background);
        combo.setForeground(foreground);
    }

    @Override
    public void onDropped(Object payload) {
        // Payloads of any other type are ignored and never reach the consumer.
        if (payload instanceof List) {
            super.onDropped(payload);
        }
    }
}
