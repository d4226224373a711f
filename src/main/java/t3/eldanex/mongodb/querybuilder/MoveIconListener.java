package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** Outlines a nested group in its parent while the mouse is pressed on its move icon. */
class MoveIconListener extends MouseAdapter {

    final QueryGroup group;

    MoveIconListener(QueryGroup group) {
        this.group = group;
    }

    @Override
    public void mouseDown(MouseEvent e) {
        group.getGroup().setHighlightedNode(group);
        group.getGroup().redrawAll();
    }

    @Override
    public void mouseUp(MouseEvent e) {
        group.getGroup().setHighlightedNode(null);
        group.getGroup().redrawAll();
    }
}
