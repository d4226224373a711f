/*
 * Drives the new-connection dialog without blocking. Switching the format must refill the port and
 * swap the visible fields, and Save must wait for a name and refuse a missing host. A full save
 * must carry the host, credentials, database and an added option into the record. Fields are found
 * by the label placed just before them, so each field must directly follow its label among the
 * same parent's children.
 */
package t3.sqlnosql.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.utils.connman.SqlConnectionManager;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.utils.connman.model.HostEntry;
import t3.utils.gui.TypedCombo;

class SqlConnectionDialogTest {
    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        System.setProperty("user.home", home.toString());
    }

    @Test
    void newConnectionTakesTheFormatsFieldsChecksNameAndHostAndSaves() {
        SqlConnectionDialog dialog = SqlConnectionDialog.createNew(new Shell(Display.getDefault()),
                SqlConnectionManager.getInstance());
        // Without this, open() would run the dialog's own event loop and not return until it
        // closed.
        dialog.setBlockOnOpen(false);
        dialog.open();
        Shell shell = dialog.getShell();
        // The first TypedCombo in the tree is taken to be the format chooser.
        TypedCombo<SqlFormat> formats = SqlTestHosts.all(shell).filter(TypedCombo.class::isInstance)
                .map(c -> (TypedCombo<SqlFormat>) c).findFirst().orElseThrow();
        Composite hostRow = (Composite) after(shell, "Host:");
        // Within the host row, child 0 is the host text and child 2 the port text.
        Text port = (Text) hostRow.getChildren()[2];

        // Oracle fills port 1521 and shows Service Name instead of Username. With no licence
        // installed, an upgrade link is also visible.
        formats.setSelectedItem(SqlFormat.ORACLE);
        assertEquals("1521", port.getText());
        assertTrue(label(shell, "Service Name:").isVisible());
        assertFalse(label(shell, "Username:").isVisible());
        assertTrue(SqlTestHosts.all(shell).anyMatch(c -> c instanceof Link link && link.isVisible()
                && link.getText().contains("Upgrade to Ultimate")), "no licence: Oracle is shown as restricted");
        formats.setSelectedItem(SqlFormat.POSTGRESQL);
        assertEquals("5432", port.getText());
        // Save stays disabled until the name field has text.
        assertFalse(SqlTestHosts.find(shell, "&Save").isEnabled(), "no name yet");

        dialog.nameText.setText("pg new");
        assertTrue(SqlTestHosts.find(shell, "&Save").isEnabled());
        // press runs Save synchronously, and the error box it opens runs its own loop. The timer
        // armed here closes that box there, so press returns and the dialog is still open.
        SqlTestHosts.whenOpen("Save", Shell::close);
        SqlTestHosts.press(shell, "&Save");
        assertFalse(shell.isDisposed(), "no host: the error is shown and the dialog stays");

        ((Text) hostRow.getChildren()[0]).setText("localhost");
        ((Text) after(shell, "Username:")).setText(SqlTestHosts.USER);
        ((Text) after(shell, "Password:")).setText(SqlTestHosts.PASSWORD);
        ((Text) after(shell, "Database:")).setText(SqlTestHosts.DATABASE);
        // Adds an option row by editing its name from "" to "ssl", then sets that row's value. The
        // saved options come out as {ssl=false}.
        new NameColumnListener(dialog).edited("", "ssl");
        new ValueColumnListener(dialog).edited("ssl", "false");
        SqlTestHosts.press(shell, "&Save");

        // A save that passes validation disposes the dialog's shell.
        assertTrue(shell.isDisposed());
        SqlConnectionInfo saved = dialog.getConnection();
        assertEquals(SqlFormat.POSTGRESQL, saved.getFormat());
        // The port was never typed, so it is PostgreSQL's default 5432 filled in by the format
        // switch.
        assertEquals(new HostEntry("localhost", 5432), saved.getHost());
        assertEquals(List.of(SqlTestHosts.USER, SqlTestHosts.PASSWORD, SqlTestHosts.DATABASE),
                List.of(saved.getUserName(), saved.getPassword(), saved.getDatabase()));
        assertEquals(Map.of("ssl", "false"), saved.getOptions());
    }

    private static Label label(Shell shell, String text) {
        return (Label) SqlTestHosts.all(shell).filter(c -> c instanceof Label l && text.equals(l.getText())).findFirst().orElseThrow();
    }

    /** The control after the label with the text. */
    private static Control after(Shell shell, String text) {
        Label label = label(shell, text);
        List<Control> siblings = Arrays.asList(label.getParent().getChildren());
        return siblings.get(siblings.indexOf(label) + 1);
    }
}
