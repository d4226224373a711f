package app.utils;

import java.util.function.Supplier;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/** A drag source whose dragged object the supplier gives when the drop asks for the data. */
public class SuppliedDragSourceListener<T> extends DragSourceAdapter {

    protected final Supplier<T> supplier;

    public SuppliedDragSourceListener(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void dragSetData(DragSourceEvent event) {
        event.data = DragPayload.toTransfer(supplier.get());
    }
}
