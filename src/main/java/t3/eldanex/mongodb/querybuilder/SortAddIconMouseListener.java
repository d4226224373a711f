package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** A click on the "+" of the sort list adds an empty sort field. */
class SortAddIconMouseListener extends MouseAdapter {

    final SortItem placeholder;

    SortAddIconMouseListener(SortItem placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        placeholder.sortContainer.addField("");
    }
}
