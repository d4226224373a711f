/*
 * Static helpers that turn document-tree nodes and plain Java values into driver types.
 */
package t3.utils.query;

import java.util.List;

import org.bson.BsonDocument;
import org.bson.BsonValue;
import org.bson.Document;

import com.mongodb.MongoClientSettings;

import app.utils.document.BsonConverter;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentObject;

/** Converts document tree values and plain values into what the MongoDB driver takes. */
public class ValueConverter {

    /**
     * The casts assume BsonConverter.toBson gives a List for an array node and a Document for an
     * object node; any other result throws ClassCastException.
     */
    public static List convertArray(DocumentArray node) {
        return (List) BsonConverter.toBson(node);
    }

    public static Document convertObject(DocumentObject node) {
        return (Document) BsonConverter.toBson(node);
    }

    /**
     * Wraps the value as the field of a one-field document so that the default codec registry
     * encodes it, then takes the field back out; an Integer 5 comes back as BsonInt32 5.
     */
    public static BsonValue convert(Object value) {
        return new Document("value", value).toBsonDocument(BsonDocument.class, MongoClientSettings.getDefaultCodecRegistry()).get("value");
    }
}
