package t3.core.edit;

import com.mongodb.client.MongoCollection;

import org.bson.Document;

/**
 * Where an edit begun in a view is written: the collection the view showed when editing started.
 */
public class EditContext {

    private final MongoCollection<Document> collection;

    public EditContext(MongoCollection<Document> collection) {
        this.collection = collection;
    }

    public MongoCollection<Document> getCollection() {
        return collection;
    }
}
