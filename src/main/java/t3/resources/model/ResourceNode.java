package t3.resources.model;

import java.util.UUID;

/**
 * A named node of a saved resource tree, placed in a folder or (folder id null) at the top.
 */
public abstract class ResourceNode {
    private final UUID id;
    private String name;
    private UUID folderId;

    protected ResourceNode(UUID id, String name, UUID folderId) {
        this.id = id;
        this.name = name;
        this.folderId = folderId;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getFolderId() {
        return folderId;
    }

    public void setFolderId(UUID folderId) {
        this.folderId = folderId;
    }
}
