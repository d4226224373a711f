package t3.eldanex.mongodb.querybuilder;

import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetEvent;

import app.utils.ConsumerDropListener;

/**
 * Drop listener of a {@link FilterNode} that keeps the group's drop anchor
 * up to date while something is dragged over the node.
 */
class ValueDropListener extends ConsumerDropListener {
    /** Filter node that receives the drop. */
    final FilterNode ruleRow;

    ValueDropListener(FilterNode filterNode, Consumer<FilterNode> consumer) {
        super(consumer);
        this.ruleRow = filterNode;
    }

    /**
     * The anchor is set to this node, and the node is registered with ignoreEvent so the matching
     * dragLeave can check it through consumeIgnored.
     */
    public void dragEnter(DropTargetEvent dropTargetEvent) {
        ruleRow.group.setDropAnchor(ruleRow);
        ruleRow.group.setPendingTarget(ruleRow.group.getDropAnchor());
        ruleRow.group.ignoreEvent(ruleRow);
        ruleRow.group.redrawAll();
    }

    public void dragLeave(DropTargetEvent dropTargetEvent) {
        // The anchor is cleared only when consumeIgnored reports true for this node.
        if (!ruleRow.group.consumeIgnored(ruleRow)) {
            return;
        }
        ruleRow.group.setDropAnchor(null);
        ruleRow.group.setPendingTarget(ruleRow);
        ruleRow.group.redrawAll();
    }

    @Override
    public void onDropped(Object payload) {
        // The consumer handles the drop first; the anchor is cleared afterwards so the indicator
        // disappears.
        super.onDropped(payload);
        ruleRow.group.setDropAnchor(null);
        ruleRow.group.redrawAll();
    }
}
