/*
 * Test helpers that build connection records for the MariaDB and PostgreSQL servers on localhost
 * and drive SWT dialogs without a user. whenOpen polls the display's shells on a timer and hands
 * the matching one to an action. press uses find, which walks the widget tree through all, to fire
 * Selection at a button. pump spins the event loop until a condition holds or 30 seconds pass. The
 * UI helpers run on the display thread, so whenOpen has to be armed before the call that opens a
 * blocking dialog.
 */
package t3.sqlnosql;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.utils.connman.model.HostEntry;

/** The MariaDB and PostgreSQL servers .ci/run starts on localhost, and helpers to answer dialogs. */
public final class SqlTestHosts {
    public static final String USER = "orbit";
    public static final String PASSWORD = "orbit";
    public static final String DATABASE = "orbit_test";

    private SqlTestHosts() {
    }

    /**
     * Builds an unsaved record for the format with the shared user, password and database; the
     * port is the format's own default port.
     */
    public static SqlConnectionInfo record(SqlFormat format, String name) {
        SqlConnectionInfo info = new SqlConnectionInfo();
        info.setName(name);
        info.setFormat(format);
        info.setHost(new HostEntry("localhost", format.getDefaultPort()));
        info.setUserName(USER);
        info.setPassword(PASSWORD, true);
        info.setDatabase(DATABASE);
        return info;
    }

    /** Runs the action on the shell with the title once it is open. */
    public static void whenOpen(String title, Consumer<Shell> action) {
        Display display = Display.getDefault();
        // The title must match exactly. When no shell has it yet, the lambda schedules itself
        // again, so polling repeats every 50 ms with no limit until such a shell appears.
        display.timerExec(50, () -> Arrays.stream(display.getShells()).filter(s -> title.equals(s.getText()))
                .findFirst().ifPresentOrElse(action, () -> whenOpen(title, action)));
    }

    public static void press(Control root, String text) {
        // The Selection event is sent with an empty Event; an unknown button text throws
        // NoSuchElementException from find.
        find(root, text).notifyListeners(SWT.Selection, new Event());
    }

    public static Button find(Control root, String text) {
        // Takes the first match in all's order, root first. The text is compared as shown,
        // mnemonic included, so callers pass "&Save".
        return (Button) all(root).filter(c -> c instanceof Button button && text.equals(button.getText())).findFirst()
                .orElseThrow();
    }

    /** The control and all inside it. */
    public static Stream<Control> all(Control root) {
        // Pre-order: the control, then each child's subtree in getChildren order.
        return Stream.concat(Stream.of(root),
                root instanceof Composite c ? Arrays.stream(c.getChildren()).flatMap(SqlTestHosts::all) : Stream.empty());
    }

    /** Runs the event loop until done, for at most 30 s. */
    public static void pump(BooleanSupplier done) {
        Display display = Display.getDefault();
        // On timeout pump just returns, so callers assert the outcome themselves.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // With no event pending, the 100 ms timer wakes sleep(), so done and the deadline are
            // checked again even when nothing else happens.
            if (!display.readAndDispatch()) {
                display.timerExec(100, () -> { });
                display.sleep();
            }
        }
    }
}
