package t3.utils.docsview;

import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import app.utils.connman.DatabaseConnection;
import app.utils.document.DocumentContainer;

/**
 * Picks a collection of a connection and makes the view of its documents.
 */
public final class DocumentsTab {

    private DocumentsTab() {
    }

    /** Asks for a collection of the connection: its database and collection name, or null when none is chosen. */
    public static String[] chooseCollection(Shell shell, DatabaseConnection connection) {
        List<String> names = new ArrayList<>();
        for (String database : connection.listDatabaseNames()) {
            connection.listCollectionNames(database).stream().sorted().forEach(c -> names.add(database + "." + c));
        }
        CollectionChooser chooser = new CollectionChooser(shell, names);
        if (chooser.open() != Dialog.OK || chooser.chosen == null) {
            return null;
        }
        String database = chooser.chosen.substring(0, chooser.chosen.indexOf('.'));
        return new String[]{database, chooser.chosen.substring(database.length() + 1)};
    }

    /** The documents view of the collection; the documents of a MongoDB view can't be edited. */
    public static DocumentView createView(Composite parent, DatabaseConnection connection, String database, String collection) {
        MongoDatabase db = connection.getClient().getDatabase(database);
        // a MongoDB view can't be written to
        Document info = db.listCollections().filter(Filters.eq("name", collection)).first();
        boolean readOnly = info != null && "view".equals(info.getString("type"));
        return new DocumentView(parent, db.getCollection(collection), DocumentContainer.create(connection, database, collection), readOnly);
    }

    /** a list of database.collection names to pick one from */
    private static class CollectionChooser extends Dialog {

        private final List<String> names;
        private String chosen;

        CollectionChooser(Shell parent, List<String> names) {
            super(parent);
            this.names = names;
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText("Open Collection");
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
            list.setItems(names.toArray(new String[0]));
            GridData layout = new GridData(SWT.FILL, SWT.FILL, true, true);
            layout.widthHint = 350;
            layout.heightHint = 300;
            list.setLayoutData(layout);
            list.addListener(SWT.Selection, e -> chosen = list.getSelectionCount() == 0 ? null : list.getSelection()[0]);
            list.addListener(SWT.DefaultSelection, e -> okPressed());
            return area;
        }
    }
}
