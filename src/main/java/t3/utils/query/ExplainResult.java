package t3.utils.query;

import org.bson.Document;

/**
 * The result of an explain: the document the server answered with.
 */
public class ExplainResult {

    private final Document document;

    public ExplainResult(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
