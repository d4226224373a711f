package t3.eldanex.mongodb.querybuilder;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetEvent;

import app.utils.ConsumerDropListener;

/**
 * Drops on a row of the sort list: a dragged sort field goes to the consumer, which puts it above
 * the row; dragged document fields are added to the sort.
 */
class SortFieldDropListener extends ConsumerDropListener<SortFieldEditor> {

    final SortItem row;

    SortFieldDropListener(SortItem row, Consumer<SortFieldEditor> consumer) {
        super(consumer);
        this.row = row;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        row.sortContainer.pushDragSource(row);
        row.sortContainer.setDropTargetRow(row);
        row.sortContainer.redraw();
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        if (row.sortContainer.releaseDragSource(row)) {
            row.sortContainer.setDropTargetRow(null);
            row.sortContainer.redraw();
        }
    }

    @Override
    public void onDropped(Object payload) {
        if (payload instanceof SortFieldEditor) {
            super.onDropped(payload);
        } else if (payload instanceof List<?> fields) {
            SortDropListener.addFields(row.sortContainer, fields);
        }
    }
}
