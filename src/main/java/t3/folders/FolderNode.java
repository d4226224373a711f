package t3.folders;

import java.util.UUID;

import t3.resources.model.ResourceNode;

/**
 * A folder that groups saved connections.
 */
public class FolderNode extends ResourceNode {

    public FolderNode(UUID id, String name) {
        super(id, name, null);
    }

    /** Whether connections can be saved in the folder; every saved folder can hold them. */
    public boolean isSelectable() {
        return true;
    }
}
