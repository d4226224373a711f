package t3.utils.mongo.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.utils.CompletionProposal;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.RootDocument;
import t3.utils.connman.cluster.ClusterDescription;

/** Where completion takes database, collection and field names from. */
public abstract class MetadataSourceBase {

    public abstract List listDatabases();

    public abstract ClusterDescription describeDatabase(String databaseName);

    public abstract ClusterDescription describeCollection(String databaseName);

    public abstract List listCollections(String databaseName);

    public abstract List listCollectionsInDb(String databaseName);

    public abstract RootDocument sampleDocument(String collectionReference);

    public abstract RootDocument sampleCollectionDocument(String databaseName, String collectionName);

    public abstract RootDocument sampleViewDocument(String databaseName, String viewName);

    public abstract RootDocument emptyDocument();

    /** The field names by the path of the sub-document holding them: "" for the top level, then "a", "a.b". */
    public static Map toMap(RootDocument document) {
        Map result = new HashMap();
        addFields(result, "", document);
        return result;
    }

    private static void addFields(Map result, String path, DocumentNode document) {
        List fields = new ArrayList();
        // Every child becomes a field-key proposal, but only object children are descended into,
        // so fields inside arrays get no entry of their own; {a: {b: 1}, c: 2} gives "" → [a, c]
        // and "a" → [b].
        for (DocumentNode field : (List<DocumentNode>) document.getChildren()) {
            fields.add(new CompletionProposal(field.getName(), CompletionKinds.fieldKeyKind));
            if (field instanceof DocumentObject) {
                addFields(result, path.isEmpty() ? field.getName() : path + "." + field.getName(), field);
            }
        }
        result.put(path, fields);
    }

    /** One document with the first occurrence of every field; with nested, sub-documents merge alike. */
    public static RootDocument toDocument(List documents, boolean nested) {
        RootDocument result = new RootDocument();
        // Earlier documents win: a field already present keeps its first node, and a later field
        // is added only when its name is new at that level.
        for (RootDocument document : (List<RootDocument>) documents) {
            merge(result, document, nested);
        }
        return result;
    }

    private static void merge(DocumentNode target, DocumentNode source, boolean nested) {
        for (DocumentNode field : (List<DocumentNode>) source.getChildren()) {
            // Objects are searched with findField and any other target with getChild; a missing
            // field is then added to whichever kind the target is.
            DocumentNode existing = target instanceof DocumentObject ? ((DocumentObject) target).findField(field.getName()) : target.getChild(field.getName());
            if (existing == null && target instanceof DocumentObject) {
                ((DocumentObject) target).addChild(field);
            } else if (existing == null) {
                ((DocumentArray) target).addChild(field);
            } else if (nested && existing instanceof DocumentObject && field instanceof DocumentObject) {
                // Only when both sides are objects do their children merge, so {a: {x: 1}}
                // followed by {a: {y: 2}} gives a with x and y; without nested, a keeps just x.
                merge(existing, field, true);
            }
        }
    }
}
