package t3.eldanex.mongodb.querybuilder;

import java.util.List;
import java.util.function.Consumer;

import app.utils.ConsumerDropListener;
import app.utils.document.DocumentNode;

/**
 * Drops on a group: a dragged condition or group goes to the consumer, dragged document fields
 * become new conditions at the end of the group.
 */
class GroupDropListener extends ConsumerDropListener<FilterNode> {

    final QueryGroup group;

    GroupDropListener(QueryGroup group, Consumer<FilterNode> consumer) {
        super(consumer);
        this.group = group;
    }

    @Override
    public void onDropped(Object payload) {
        if (payload instanceof FilterNode) {
            super.onDropped(payload);
        } else if (payload instanceof List<?> fields) {
            for (Object field : fields) {
                DocumentNode node = (DocumentNode) field;
                if (TypeSupport.isSupported(node.getType())) {
                    group.addDefaultCondition(node);
                } else {
                    AndOrGroupPanel.showUnsupportedDatatypeError(group.getShell());
                }
            }
        }
    }
}
