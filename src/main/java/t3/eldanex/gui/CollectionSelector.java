/*
 * A label naming the connection, database and collection a tab works on. The two names are fixed
 * when the selector is made, and the text is built only when updateConnection supplies the
 * connection.
 */
package t3.eldanex.gui;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.utils.connman.DatabaseConnection;

/**
 * Shows the connection, database and collection a tab works on, e.g. "local / shop / orders".
 */
public class CollectionSelector extends Composite {

    private final Label label;
    private final String databaseName;
    private final String collectionName;

    private CollectionSelector(Composite parent, String databaseName, String collectionName) {
        super(parent, SWT.NONE);
        // FillLayout makes the single label fill the whole selector.
        setLayout(new FillLayout());
        label = new Label(this, SWT.NONE);
        this.databaseName = databaseName;
        this.collectionName = collectionName;
    }

    /** A selector of items of the given kind; the connection is shown once updateConnection gives it. */
    public static CollectionSelector create(Composite parent, DatabaseConnection connection, String databaseName,
            String collectionName, ItemKind kind, Optional<Runnable> onChange) {
        return new CollectionSelector(parent, databaseName, collectionName);
    }

    public void updateConnection(DatabaseConnection connection) {
        StringBuilder path = new StringBuilder(connection.getName());
        // A null database or collection name is left out, so a connection with neither shows just
        // its own name, for example "local".
        if (databaseName != null) {
            path.append(" / ").append(databaseName);
        }
        if (collectionName != null) {
            path.append(" / ").append(collectionName);
        }
        label.setText(path.toString());
        // The parent is laid out again because the label's new text may need a different width.
        getParent().layout(true, true);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
