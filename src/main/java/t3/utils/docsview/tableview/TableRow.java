package t3.utils.docsview.tableview;

import app.utils.document.Document2;

/**
 * A row of the documents table: one document.
 */
public class TableRow {

    private final Document2 document;

    public TableRow(Document2 document) {
        this.document = document;
    }

    public Document2 getDocument() {
        return document;
    }
}
