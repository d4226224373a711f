package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.widgets.Composite;

/** A row of a sort list: a sort field, or the placeholder that ends the list. */
public abstract class SortItem extends Composite {

    final SortContainer sortContainer;

    protected SortItem(Composite parent, int style, SortContainer sortContainer) {
        super(parent, style);
        this.sortContainer = sortContainer;
    }

    /** Reloads what the row shows from the field names the host knows. */
    public void refreshItems() {
    }

    public void setIncluded(boolean included) {
    }

    public boolean isIncluded() {
        return false;
    }

    /** True for a row that adds nothing to the sort. */
    public boolean isEmpty() {
        return true;
    }

    public String getSummary() {
        return "";
    }
}
