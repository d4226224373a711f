package t3.resources;

import java.util.UUID;
import java.util.function.Supplier;

import t3.resources.cache.ResourceCache;
import t3.resources.model.ResourceNode;

/**
 * A saved resource whose content is read only when it is needed, through ResourceCache.
 */
public class ResourceEntry extends ResourceNode {
    private transient Supplier<Object> loader;

    public ResourceEntry(UUID id, String name, UUID folderId) {
        super(id, name, folderId);
    }

    /** Sets how the content is read from where it is saved. */
    public void setLoader(Supplier<Object> loader) {
        this.loader = loader;
    }

    public Object loadContent() {
        return loader.get();
    }

    /** The content, or null while it is not in the cache. */
    public Object getRecord() {
        return ResourceCache.INSTANCE.get(getId());
    }
}
