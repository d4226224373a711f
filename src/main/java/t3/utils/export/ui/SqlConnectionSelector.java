package t3.utils.export.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import app.utils.WorkerThread;
import app.utils.connman.SqlConnectionManager;
import t3.resources.ResourceEntry;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.metadata.SqlSession;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * A combo of the saved SQL connections. Picking one opens a session in the background and hands it
 * to the listener; the session opened before is closed. A connection the licence or a missing
 * driver rules out is not opened.
 */
public class SqlConnectionSelector extends Composite {

    private final Consumer<SqlSession> listener;
    private final Combo combo;
    private final List<UUID> ids = new ArrayList<>();
    private SqlSession session;

    public SqlConnectionSelector(Composite parent, Consumer<SqlSession> listener) {
        super(parent, SWT.NONE);
        this.listener = listener;
        setLayout(GridLayoutBuilder.empty().build());
        combo = new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        combo.addListener(SWT.Selection, e -> select(ids.get(combo.getSelectionIndex())));
        addDisposeListener(e -> close());
    }

    /** Lists the saved SQL connections. */
    public void initialize() {
        for (ResourceEntry entry : SqlConnectionManager.getInstance().getEntries()) {
            combo.add(entry.getName());
            ids.add(entry.getId());
        }
    }

    /** Picks the saved connection as if the user had. */
    public void select(UUID id) {
        combo.select(ids.indexOf(id));
        close();
        List<String> restrictions = SqlConnectionManager.getInstance().getRestrictions(id);
        if (!restrictions.isEmpty()) {
            ErrorDialogs.showError(getShell(), "Connection not available", String.join("\n", restrictions));
            return;
        }
        SqlConnectionInfo record = SqlConnectionManager.getInstance().findRecord(id);
        WorkerThread.addCallback(WorkerThread.submit(record::openSession, "Connect to SQL server"),
                opened -> WidgetUtils.asyncExec(this, () -> {
                    session = opened;
                    listener.accept(opened);
                }),
                error -> WidgetUtils.asyncExec(this, () -> ErrorDialogs.showError(getShell(), "Connection failed",
                        "Could not connect to " + record.getName(), error)));
    }

    private void close() {
        if (session != null) {
            SqlConnectionManager.getInstance().closeConnection(session);
            session = null;
        }
    }
}
