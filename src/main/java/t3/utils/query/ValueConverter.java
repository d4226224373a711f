package t3.utils.query;

import java.util.ArrayList;
import java.util.List;

import org.bson.BsonDocument;
import org.bson.BsonValue;
import org.bson.Document;

import com.mongodb.MongoClientSettings;

import app.utils.document.Document2;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.FieldType;

/**
 * Converts between document trees and the values the MongoDB driver takes and gives.
 */
public class ValueConverter {

    public static Document convertArray(DocumentArray node) {
        Document document = new Document();
        for (DocumentNode child : (List<DocumentNode>) node.getChildren()) {
            document.put(child.getName(), convertNode(child));
        }
        return document;
    }

    public static List convertObject(DocumentObject node) {
        List list = new ArrayList();
        for (DocumentNode element : (List<DocumentNode>) node.getElements()) {
            list.add(convertNode(element));
        }
        return list;
    }

    private static Object convertNode(DocumentNode node) {
        if (node instanceof DocumentArray) {
            return convertArray((DocumentArray) node);
        }
        if (node instanceof DocumentObject) {
            return convertObject((DocumentObject) node);
        }
        return node.getValue();
    }

    public static BsonValue convert(Object value) {
        return new Document("value", value).toBsonDocument(BsonDocument.class, MongoClientSettings.getDefaultCodecRegistry()).get("value");
    }

    public static Document2 toDocument(Document document) {
        Document2 result = new Document2();
        document.forEach((name, value) -> result.addChild(toNode(name, value)));
        return result;
    }

    private static DocumentNode toNode(String name, Object value) {
        if (value instanceof Document) {
            DocumentArray node = new DocumentArray(name);
            ((Document) value).forEach((key, child) -> node.addChild(toNode(key, child)));
            return node;
        }
        if (value instanceof List) {
            DocumentObject node = new DocumentObject(name);
            List elements = (List) value;
            for (int i = 0; i < elements.size(); i++) {
                node.addChild(toNode(String.valueOf(i), elements.get(i)));
            }
            return node;
        }
        return new DocumentNode(name, FieldType.of(value), value);
    }
}
