package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** A double-click on the add row of a group adds an empty condition. */
class GroupDropLabelMouseListener extends MouseAdapter {

    final AndOrGroupPanel panel;

    GroupDropLabelMouseListener(AndOrGroupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        panel.group.addEmptyCondition();
    }
}
