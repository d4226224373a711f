package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** A click on the "+" of a group adds an empty condition. */
class GroupAddIconMouseListener extends MouseAdapter {

    final AndOrGroupPanel panel;

    GroupAddIconMouseListener(AndOrGroupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        panel.group.addEmptyCondition();
    }
}
