/*
 * Keeps the in-memory node list of one resource descriptor, holding record entries and folders in
 * display order, and mirrors each change to the RecordSource. Record content is written per id,
 * and the whole index is rewritten after each change. nodes() loads the list lazily and attaches a
 * loader to each entry so ResourceCache can read its record from the store when needed. Methods
 * that touch the node list are synchronized on this object, and the shared ResourceCache is
 * updated alongside the store.
 */
package t3.utils.connman.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import app.utils.connman.ConnectionRecord;
import t3.folders.FolderNode;
import t3.resources.ResourceDescriptor;
import t3.resources.ResourceEntry;
import t3.resources.cache.ResourceCache;
import t3.resources.model.ResourceNode;

/**
 * The saved connection records of one type with their folders, read from the store on first use and
 * written back on every change.
 */
public class ConnectionRecordList {
    private final RecordSource store;
    private final ResourceDescriptor descriptor;
    private final Supplier<? extends ConnectionRecord> factory;
    private List<ResourceNode> nodes;

    public ConnectionRecordList(RecordSource store, ResourceDescriptor descriptor,
            Supplier<? extends ConnectionRecord> factory) {
        this.store = store;
        this.descriptor = descriptor;
        this.factory = factory;
    }

    public ConnectionRecord newRecord() {
        return factory.get();
    }

    public synchronized List<ResourceEntry> getEntries() {
        return nodes().stream().filter(ResourceEntry.class::isInstance).map(ResourceEntry.class::cast).toList();
    }

    public synchronized List<FolderNode> getFolders() {
        return nodes().stream().filter(FolderNode.class::isInstance).map(FolderNode.class::cast).toList();
    }

    public synchronized ResourceEntry findEntry(UUID id) {
        // A linear search over the entries; gives null when no entry has the id.
        return getEntries().stream().filter(entry -> entry.getId().equals(id)).findFirst().orElse(null);
    }

    /** The record with the id, read from the store if needed; null when there is none. */
    public ConnectionRecord findRecord(UUID id) {
        ResourceEntry entry = findEntry(id);
        if (entry == null) {
            return null;
        }
        // Makes sure the entry's record is loaded, through the loader set on it, before it is
        // read.
        ResourceCache.INSTANCE.ensureResourceContentIsCached(entry);
        return (ConnectionRecord) entry.getRecord();
    }

    /** Puts the record before the entry at index (a position in getEntries); -1 appends it. */
    public synchronized void insert(int index, ConnectionRecord record) {
        UUID id = record.getConnectionId();
        ResourceEntry entry = new ResourceEntry(id, record.getName(), record.getFolderId());
        // The loader lets the cache reread the record from the store later by its id.
        entry.setLoader(() -> store.readContent(descriptor, id));
        List<ResourceEntry> entries = getEntries();
        // The getEntries call above has loaded nodes, so the field is set. Entry positions are
        // mapped to positions in the full node list. With nodes A, folder F, B, index 1 is B at
        // node position 2, so the record goes between F and B. An index of -1, or one past the
        // last entry, appends.
        int at = index < 0 || index >= entries.size() ? nodes.size() : nodes.indexOf(entries.get(index));
        store.writeContent(descriptor, id, record);
        ResourceCache.INSTANCE.put(id, record);
        // The content is saved and cached before the index lists the new entry.
        nodes.add(at, entry);
        store.writeIndex(descriptor, nodes);
    }

    /** Saves the record over the saved one with the same id. */
    public synchronized void update(ConnectionRecord record) {
        ResourceEntry entry = findEntry(record.getConnectionId());
        entry.setName(record.getName());
        entry.setFolderId(record.getFolderId());
        store.writeContent(descriptor, entry.getId(), record);
        ResourceCache.INSTANCE.put(entry.getId(), record);
        store.writeIndex(descriptor, nodes);
    }

    /** Removes a record, or a folder whose records move to the top. */
    public synchronized void remove(UUID id) {
        // An unknown id throws NoSuchElementException and nothing changes.
        ResourceNode node = nodes().stream().filter(n -> n.getId().equals(id)).findFirst().orElseThrow();
        if (node instanceof FolderNode) {
            for (ResourceEntry entry : getEntries()) {
                if (Objects.equals(entry.getFolderId(), id)) {
                    ConnectionRecord record = findRecord(entry.getId());
                    // Each record of a removed folder loses its folder and is saved through
                    // update, which also rewrites the index.
                    record.setFolderId(null);
                    update(record);
                }
            }
        } else {
            store.deleteContent(descriptor, id);
            ResourceCache.INSTANCE.remove(id);
        }
        // For a folder this runs after its records were moved; the index is then written once more
        // without the node.
        nodes.remove(node);
        store.writeIndex(descriptor, nodes);
    }

    public synchronized FolderNode addFolder(String name) {
        FolderNode folder = new FolderNode(UUID.randomUUID(), name);
        nodes().add(folder);
        store.writeIndex(descriptor, nodes);
        return folder;
    }

    private List<ResourceNode> nodes() {
        if (nodes == null) {
            // Copied into an ArrayList so insert, remove and addFolder can change it, whatever
            // list the store returns.
            nodes = new ArrayList<>(store.readIndex(descriptor));
            // The field is set before this loop, so getEntries reuses it instead of loading again.
            for (ResourceEntry entry : getEntries()) {
                UUID id = entry.getId();
                entry.setLoader(() -> store.readContent(descriptor, id));
            }
        }
        return nodes;
    }
}
