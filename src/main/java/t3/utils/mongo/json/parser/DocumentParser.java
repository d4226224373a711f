/*
 * Parses the text into a Document and turns parse errors into EvaluationException. It walks the
 * parsed tree for collection names under $ref, then returns those names with the BsonConverter
 * form of the document.
 */
package t3.utils.mongo.json.parser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.util.Pair;
import org.bson.BsonInvalidOperationException;
import org.bson.Document;
import org.bson.json.JsonParseException;

import app.utils.document.BsonConverter;
import t3.utils.evaluation.EvaluationException;

/** Parses shell literal documents: relaxed JSON with ObjectId(...), ISODate(...), NumberLong(...), /regex/. */
public class DocumentParser {

    /** The collections the document refers to through DBRefs ({$ref: name, $id: ...}), and the document. */
    public Pair parse(String text) throws EvaluationException {
        Document document;
        try {
            document = Document.parse(text);
        } catch (JsonParseException | BsonInvalidOperationException e) {
            // The message includes the whole input text and the parser's reason.
            throw new EvaluationException("Cannot parse " + text + ": " + e.getMessage());
        }
        Set<String> collectionNames = new HashSet<>();
        // The walk runs on the parsed tree, before conversion, and the names go into a set, so a
        // collection referred to twice appears once.
        collectReferences(document, collectionNames);
        return new Pair(collectionNames, BsonConverter.toDocument(document));
    }

    /**
     * A nested Document adds its $ref when that value is a String, and the walk still descends
     * into its values. Lists are walked element by element, and other values are skipped.
     */
    private static void collectReferences(Object value, Set<String> collectionNames) {
        if (value instanceof Document) {
            Object reference = ((Document) value).get("$ref");
            if (reference instanceof String) {
                collectionNames.add((String) reference);
            }
            ((Document) value).values().forEach(child -> collectReferences(child, collectionNames));
        } else if (value instanceof List) {
            ((List) value).forEach(element -> collectReferences(element, collectionNames));
        }
    }
}
