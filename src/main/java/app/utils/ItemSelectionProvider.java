package app.utils;

import java.util.List;

/**
 * Something that works on a selection of items.
 */
public interface ItemSelectionProvider {
    List getSelectedItems();
}
