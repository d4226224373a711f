package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener for a button that removes a node.
 *
 */
class RemoveNodeListener extends SelectionAdapter {

    final FieldRuleEditor node;
    
    RemoveNodeListener(FieldRuleEditor node) {
        super();
        this.node = node;
    }
    
    
    @Override
    public void widgetSelected(SelectionEvent e) {

        // Removal comes first, so refreshAll works on a tree that no longer holds this node.
        node.group.removeMember(node);
        node.group.refreshAll();
    }
}
