package t3.utils.docsview.cells;

import t3.core.edit.EditContext;

/**
 * A cell editor that wants to know the edit context it is opened for.
 */
public interface EditContextAware {

    void setEditContext(EditContext context);
}
