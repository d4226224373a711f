package t3.utils.sqlexport.scan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.utils.document.RootDocument;

/**
 * The structure of the scanned collections, one node per collection in scan order. Documents are
 * filed under their name, which holds "database.collection".
 */
public class ResultStructure {
    private final Map<String, StructureNode> collections = new LinkedHashMap<>();

    public void add(RootDocument document) {
        collections.computeIfAbsent(document.getName(), StructureNode::new).add(document);
    }

    /** Makes a collection known even when it had no documents to sample. */
    public void addCollection(String name) {
        collections.computeIfAbsent(name, StructureNode::new);
    }

    public List<StructureNode> getCollections() {
        return new ArrayList<>(collections.values());
    }

    public StructureNode getCollection(String name) {
        return collections.get(name);
    }
}
