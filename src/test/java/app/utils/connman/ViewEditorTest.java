package app.utils.connman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import t3.utils.operation.cursor.StandInConnection;

class ViewEditorTest {

    /**
     * Walks the whole widget tree and sends a Selection event to every button with this exact
     * label, not only the first. A null event is passed because notifyListeners creates one when
     * given null.
     */
    private static void press(Control root, String text) {
        if (root instanceof Button button && button.getText().equals(text)) {
            button.notifyListeners(SWT.Selection, null);
        } else if (root instanceof Composite composite) {
            Arrays.stream(composite.getChildren()).forEach(child -> press(child, text));
        }
    }

    @Test
    void createSendsTheViewDocumentToTheDatabase() {
        Shell shell = new Shell(Display.getDefault());
        try (StandInConnection standIn = new StandInConnection()) {
            standIn.connection.getClient().getDatabase("shop").getCollection("orders").insertOne(new Document("qty", 3));
            ViewDefinition definition = new ViewDefinition();
            definition.viewSource = "orders";
            ViewEditor editor = new ViewEditor(shell, standIn.connection, "shop", definition);
            editor.setBlockOnOpen(false);
            editor.open();
            editor.nameText.setText(" cheap ");
            editor.pipelineText.setText("[{$match: {qty: {$lt: 5}}}, {$project: {qty: 1}}]");
            // Two option rows are added but only the first is filled. The expected document
            // contains just collation, so the empty second row must be left out.
            press(editor.getShell(), "Add Option");
            press(editor.getShell(), "Add Option");
            editor.rows.get(0).key = "collation";
            editor.rows.get(0).value = "{locale: 'fr'}";
            press(editor.getShell(), "Create");

            // Create must close the dialog, so getShell returns null. The name entered as " cheap
            // " must reach the command trimmed to "cheap", and the view must then appear among the
            // collection names.
            assertNull(editor.getShell());
            assertEquals(Document.parse("{create: 'cheap', viewOn: 'orders', pipeline: [{$match: {qty: {$lt: 5}}}, {$project: {qty: 1}}],"
                    + " collation: {locale: 'fr'}}").toJson(), definition.toDocument().toJson());
            assertTrue(standIn.connection.listCollectionNames("shop").contains("cheap"));
        } finally {
            shell.dispose();
        }
    }
}
