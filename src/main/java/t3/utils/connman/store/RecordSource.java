package t3.utils.connman.store;

import java.util.List;
import java.util.UUID;

import t3.resources.ResourceDescriptor;
import t3.resources.model.ResourceNode;

/**
 * Where saved resources live: an index of the nodes (entries and folders) and one content per entry.
 */
public interface RecordSource {
    List<ResourceNode> readIndex(ResourceDescriptor descriptor);

    void writeIndex(ResourceDescriptor descriptor, List<ResourceNode> nodes);

    Object readContent(ResourceDescriptor descriptor, UUID id);

    void writeContent(ResourceDescriptor descriptor, UUID id, Object content);

    void deleteContent(ResourceDescriptor descriptor, UUID id);
}
