package t3.utils.docsview.tableview;

import app.utils.document.RootDocument;

/**
 * A row of the documents table: one document.
 */
public class TableRow {

    private final RootDocument document;

    public TableRow(RootDocument document) {
        this.document = document;
    }

    public RootDocument getDocument() {
        return document;
    }
}
