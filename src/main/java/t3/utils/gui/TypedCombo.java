/*
 * Keeps a list of typed items beside a read-only combo's labels, with selection indexes matching
 * list positions. Every selection change, whether from the user or from setSelectedItem, goes
 * through fireChanged. fireChanged records who made the change and hands the selected item, or
 * null, to each listener in the order they were added.
 */
package t3.utils.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo over typed items, each shown through the labeler. Listeners hear of every
 * change of the selected item; isUserSelection tells whether the user made it.
 */
public class TypedCombo<T> extends Combo {

    private final Function<T, String> labeler;
    private final List<Consumer<T>> listeners = new ArrayList<>();
    private List<T> items = new ArrayList<>();
    /**
     * Describes only the most recent change, so it is meaningful while listeners run.
     */
    private boolean userSelection;

    public TypedCombo(Composite parent, Function<T, String> labeler) {
        super(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        this.labeler = labeler;
        // SWT sends Selection only when the user picks an entry, so these changes count as the
        // user's.
        addListener(SWT.Selection, e -> fireChanged(true));
    }

    public TypedCombo(Composite parent, List<T> items, T selected, Function<T, String> labeler) {
        this(parent, labeler);
        setItems(items, selected);
    }

    public void setItems(List<T> items, T selected) {
        // A copy, so later changes to the caller's list cannot shift indexes away from the combo's
        // labels.
        this.items = new ArrayList<>(items);
        refresh();
        setSelectedItem(selected);
    }

    /** Rebuilds the labels, e.g. after what the labeler shows has changed. */
    public void refresh() {
        // The selection is kept by index across relabelling. An index that no longer exists
        // selects nothing, since select ignores an out-of-range index.
        int index = getSelectionIndex();
        // This is Combo's String[] overload, not setItems(List, T).
        setItems(items.stream().map(labeler).toArray(String[]::new));
        select(index);
    }

    public T getSelectedItem() {
        int index = getSelectionIndex();
        // An index of -1 means nothing is selected, and null is returned.
        return index < 0 ? null : items.get(index);
    }

    public void setSelectedItem(T item) {
        // Matching uses equals. An item that is null or not in the list clears the selection.
        int index = items.indexOf(item);
        if (index < 0) {
            deselectAll();
        } else {
            select(index);
        }
        // Listeners are told even when the selection did not change, and the change is marked as
        // not the user's.
        fireChanged(false);
    }

    public boolean isUserSelection() {
        return userSelection;
    }

    public void onSelectionChanged(Consumer<T> listener) {
        listeners.add(listener);
    }

    private void fireChanged(boolean byUser) {
        // Set before the listeners run, so they can call isUserSelection.
        userSelection = byUser;
        T item = getSelectedItem();
        listeners.forEach(l -> l.accept(item));
    }

    @Override
    protected void checkSubclass() {
    }
}
