package t3.utils.export.selectors;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.utils.WorkerThread;
import app.utils.connman.ConnectionManager;
import app.utils.connman.DatabaseConnection;
import t3.resources.ResourceEntry;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * A label and a combo of the saved MongoDB connections. Picking one opens it in the background and
 * hands the open connection to the listener; the connection opened before is closed.
 */
public class MongoConnectionSelector {

    private final Combo combo;
    private final List<UUID> ids = new ArrayList<>();
    private Consumer<DatabaseConnection> listener = connection -> { };
    private DatabaseConnection connection;

    private MongoConnectionSelector(Composite parent, String label, boolean allowNone) {
        new Label(parent, SWT.NONE).setText(label + ":");
        combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        if (allowNone) {
            combo.add("");
            ids.add(null);
        }
        for (ResourceEntry entry : ConnectionManager.getInstance().getEntries()) {
            combo.add(entry.getName());
            ids.add(entry.getId());
        }
        combo.addListener(SWT.Selection, e -> open(ids.get(combo.getSelectionIndex())));
        combo.addDisposeListener(e -> close());
    }

    /** With allowNone an empty entry lets the user clear the choice, which gives the listener null. */
    public static MongoConnectionSelector create(Composite parent, String label, boolean allowNone) {
        return new MongoConnectionSelector(parent, label, allowNone);
    }

    public void onChange(Consumer<DatabaseConnection> listener) {
        this.listener = listener;
    }

    /** Picks the saved connection as if the user had. */
    public void select(UUID id) {
        combo.select(ids.indexOf(id));
        open(id);
    }

    private void open(UUID id) {
        close();
        if (id == null) {
            listener.accept(null);
            return;
        }
        DatabaseConnection record = ConnectionManager.getInstance().findRecord(id);
        WorkerThread.addCallback(WorkerThread.submit(record::createRuntimeConnection, "Connect to MongoDB"),
                opened -> WidgetUtils.asyncExec(combo, () -> {
                    connection = opened;
                    listener.accept(opened);
                }),
                error -> WidgetUtils.asyncExec(combo, () -> ErrorDialogs.showError(combo.getShell(), "Connection failed",
                        "Could not connect to " + record.getName(), error)));
    }

    private void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
