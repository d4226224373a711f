/*
 * Integration tests for opening SQL connections. One checks that a RefCountedLazy whose create
 * fails rethrows, and hands the very same exception to a caller on another thread. The other
 * drives the connection manager dialog against the local MariaDB server: a password prompt, reuse
 * of an open session, and Oracle's licence and driver checks. Each test gets a temporary
 * user.home, and licences are cleared afterwards so FeatureGate starts unlicensed.
 */
package t3.sqlnosql.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.utils.FeatureGate;
import app.utils.connman.SqlConnectionManager;
import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.subscription.SubscriptionLicense;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.metadata.SqlSession;

class SqlConnectTest {
    @TempDir
    Path home;

    @BeforeEach
    void useTempHome() {
        // Points the home directory at the per-test temporary folder, so records the manager saves
        // stay out of the real home.
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void forgetLicences() {
        // Empties the licence cache and has FeatureGate re-read it, so the next test starts with
        // no licence.
        LicenseCache.getInstance().update(List.of());
        FeatureGate.refreshLicense();
    }

    @Test
    void aDriverErrorIsRethrownAndLeavesTheSessionFreeForOthers() throws Exception {
        // create throws an Error, not an Exception, yet get is expected to throw an Exception
        // whose cause carries the Error's message.
        RefCountedLazy broken = new RefCountedLazy() {
            @Override
            protected Object create() {
                throw new NoClassDefFoundError("org/example/Driver");
            }

            @Override
            protected void destroy(Object value) {
            }
        };
        Exception first = assertThrows(Exception.class, broken::get);
        assertEquals("org/example/Driver", first.getCause().getMessage());
        // A second get from another thread, with a 10 s limit, must rethrow the identical
        // exception instance. The failed result is therefore kept rather than rebuilt by running
        // create again.
        assertSame(first, CompletableFuture.supplyAsync(() -> assertThrows(Exception.class, broken::get)).get(10, TimeUnit.SECONDS));
    }

    @Test
    void promptsForThePasswordConnectsAndGatesOracleByEdition() throws Exception {
        SqlConnectionManager sql = SqlConnectionManager.getInstance();
        // A copy-and-paste round trip stores a fresh record; the test takes the last entry as the
        // pasted one.
        sql.paste(sql.copy(List.of(SqlTestHosts.record(SqlFormat.MARIADB, "prompted"))));
        SqlConnectionInfo record = sql.findRecord(sql.getEntries().get(sql.getEntries().size() - 1).getId());
        // With an empty password, connecting has to show the authentication prompt.
        record.setPassword("", true);
        SqlConnectionManagerDialog manager = open();
        // Armed before connectInfo: types the password into the first Text with PASSWORD style,
        // then presses OK.
        SqlTestHosts.whenOpen("Authentication: Database", prompt -> {
            ((Text) SqlTestHosts.all(prompt).filter(c -> c instanceof Text && (c.getStyle() & SWT.PASSWORD) != 0)
                    .findFirst().orElseThrow()).setText(SqlTestHosts.PASSWORD);
            SqlTestHosts.press(prompt, "OK");
        });
        manager.connectInfo(record);
        // The connection may arrive after connectInfo returns, so the loop is pumped until the
        // dialog reports it, for up to 30 s.
        SqlTestHosts.pump(() -> manager.getOpenedConnection() != null);

        // try-with-resources closes the session at the end of the block, before the Oracle checks.
        try (SqlSession session = (SqlSession) manager.getOpenedConnection()) {
            assertFalse(session.isClosed());
            assertEquals(SqlTestHosts.PASSWORD, session.getConnectionInfo().getPassword());
            SqlConnectionInfo saved = sql.findRecord(record.getConnectionId());
            assertNotNull(saved.getConnectedAt(), "the saved record is stamped");
            assertSame(session, sql.getOpenConnection(record.getConnectionId()));
            // The session holds the typed password while the stored record stays empty, so the
            // prompt text is not persisted.
            assertEquals("", saved.getPassword(), "the saved record keeps no password");
            // No prompt handler is armed here, so this only passes if the open session is returned
            // directly.
            SqlConnectionManagerDialog again = open();
            again.connectInfo(record);
            assertSame(session, again.getOpenedConnection(), "an open record gives its session back, no prompt");
        }

        List<String> shown = new ArrayList<>();
        SqlConnectionInfo oracle = SqlTestHosts.record(SqlFormat.ORACLE, "oracle");
        // A shell titled "Connect" is a refusal message; the handler records its title and closes
        // it.
        SqlTestHosts.whenOpen("Connect", warning -> {
            shown.add(warning.getText());
            warning.close();
        });
        open().connectInfo(oracle);
        // Exactly one shell was seen, so the refusal happened before any driver check.
        assertEquals(List.of("Connect"), shown, "no licence: Oracle is refused");

        // An active Ultimate subscription ending 30 days from now, made visible to FeatureGate by
        // the refresh.
        LicenseCache.getInstance().update(List.of(new SubscriptionLicense(Edition.ULTIMATE,
                new LicenseStatus(LicenseStatus.Code.ACTIVE), Instant.now().plus(30, ChronoUnit.DAYS), false)));
        FeatureGate.refreshLicense();
        // Licensed, Oracle passes the gate and reaches the driver check; the resulting dialog is
        // closed through its Close button.
        SqlTestHosts.whenOpen("JDBC Driver Missing", missing -> {
            shown.add(missing.getText());
            SqlTestHosts.press(missing, "Close");
        });
        SqlConnectionManagerDialog licensed = open();
        licensed.connectInfo(oracle);
        assertEquals(List.of("Connect", "JDBC Driver Missing"), shown);
        assertNull(licensed.getOpenedConnection());
    }

    /**
     * create() builds the dialog's widgets without opening it, so connectInfo can run without
     * blocking.
     */
    private static SqlConnectionManagerDialog open() {
        SqlConnectionManagerDialog dialog = new SqlConnectionManagerDialog(new Shell(Display.getDefault()),
                SqlConnectionManager.getInstance());
        dialog.create();
        return dialog;
    }
}
