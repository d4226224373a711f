package app.utils.document;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.types.Code;
import org.bson.types.CodeWithScope;

/**
 * Turns documents read through the driver into RootDocument trees, and edited values back into the
 * driver's values. Leaves keep the driver's value, except JavaScript code, which is held as its text.
 */
public final class BsonConverter {

    private BsonConverter() {
    }

    public static RootDocument toDocument(final Document bson) {
        final RootDocument doc = new RootDocument("", "_id");
        bson.forEach((key, value) -> addValue(doc, key, value));
        return doc;
    }

    /** the driver's value of a node, with embedded documents and arrays as Document and List */
    public static Object toBson(final DocumentNode node) {
        if (node instanceof DocumentObject) {
            final Document document = new Document();
            node.getChildren().forEach(c -> document.append(((DocumentNode) c).getName(), toBson((DocumentNode) c)));
            return document;
        } else if (node instanceof DocumentArray) {
            return node.getChildren().stream().map(c -> toBson((DocumentNode) c)).collect(Collectors.toList());
        }
        return toBsonValue(node.getType(), node.getValue());
    }

    /** the driver's value for an edited node value of the given type */
    public static Object toBsonValue(final FieldType type, final Object value) {
        return type == FieldType.JAVASCRIPT ? new Code((String) value) : value;
    }

    private static void addValue(final DocumentNode parent, final String key, final Object value) {
        final DocumentNode node;
        if (value instanceof Map) {
            node = new DocumentObject(key);
        } else if (value instanceof List) {
            node = new DocumentArray(key);
        } else {
            node = new DocumentNode(key, FieldType.of(value), value instanceof Code && !(value instanceof CodeWithScope) ? ((Code) value).getCode() : value);
        }
        // attached before it is filled, so its children get the document from it
        if (parent instanceof DocumentObject) {
            ((DocumentObject) parent).addChild(node);
        } else {
            ((DocumentArray) parent).addChild(node);
        }
        if (value instanceof Map) {
            ((Map<String, Object>) value).forEach((k, v) -> addValue(node, k, v));
        } else if (value instanceof List) {
            final List<Object> items = (List<Object>) value;
            for (int i = 0; i < items.size(); i++) {
                addValue(node, String.valueOf(i), items.get(i));
            }
        }
    }
}
