package t3.utils.jobs.export.errors;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one collection an export had to leave out, with the reason for each.
 */
public class CollectionError {
    private final String collection;
    private final List<String> messages = new ArrayList<>();

    public CollectionError(String collection) {
        this.collection = collection;
    }

    public void add(Object documentId, String message) {
        messages.add(collection + ", document " + documentId + ": " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
