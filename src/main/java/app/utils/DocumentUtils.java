package app.utils;

import java.util.LinkedHashSet;
import java.util.Set;

import app.utils.document.DocumentNode;
import app.utils.document.FieldType;

/**
 * Helpers on documents of the document model.
 */
public final class DocumentUtils {

    private DocumentUtils() {
    }

    /** The dotted paths of all fields, embedded ones and those of documents in arrays included, in document order. */
    public static Set<String> getFieldNames(DocumentNode document) {
        Set<String> names = new LinkedHashSet<>();
        collect(document, "", names);
        return names;
    }

    private static void collect(DocumentNode node, String prefix, Set<String> names) {
        for (Object child : node.getChildren()) {
            DocumentNode field = (DocumentNode) child;
            String path = prefix + field.getName();
            names.add(path);
            if (field.getType() == FieldType.ARRAY) {
                for (Object element : field.getChildren()) {
                    collect((DocumentNode) element, path + ".", names);
                }
            } else {
                collect(field, path + ".", names);
            }
        }
    }
}
