/*
 * Handles a drop by taking the transferred text, asking DragPayload for the object that text names
 * and passing any object found to onDropped. Subclasses can override onDropped to filter payloads
 * before they reach the consumer, as ComboDropListener does.
 */
package app.utils;

import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;

/** A drop target that hands the object dragged inside the program to the consumer. */
public class ConsumerDropListener<T> extends DropTargetAdapter {

    private final Consumer<T> consumer;

    public ConsumerDropListener(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void drop(DropTargetEvent event) {
        // The instanceof test also rules out null data.
        if (TextTransfer.getInstance().isSupportedType(event.currentDataType) && event.data instanceof String text) {
            Object payload = DragPayload.parseTransfer(text);
            // Text that does not name the current drag yields null and is ignored.
            if (payload != null) {
                onDropped(payload);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onDropped(Object payload) {
        // The cast is unchecked, so the payload's type is not tested here; subclasses check it
        // first when they need to.
        consumer.accept((T) payload);
    }
}
