/*
 * A single static method takes or asks for a target path and starts a licence-server reachability
 * check on another thread. It builds a plain-text report from system properties, AppSettings,
 * FeatureGate and LicenseCache, then waits for the check. Finally it writes the file and tells the
 * user whether writing worked.
 */
package t3.utils.gui.dialogs.support;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import app.utils.FeatureGate;
import t3.common.license.LicenseClient;
import t3.common.license.cache.LicenseCache;
import t3.common.license.connectivity.ConnectivityChecker;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.settings.AppSettings;

/**
 * Writes a report on the licence state and the connection to the licence server, to attach to a
 * support request.
 */
public class ReportGenerator {

    /** Writes the report to file, or to a file the user picks when file is null. */
    public static void generate(Shell shell, Path file) throws MalformedURLException, ExecutionException, InterruptedException {
        if (file == null) {
            FileDialog dialog = new FileDialog(shell, SWT.SAVE);
            dialog.setFileName("activation-report.txt");
            dialog.setOverwrite(true);
            String chosen = dialog.open();
            // Cancelling the save dialog returns before any check is started or anything is
            // written.
            if (chosen == null) {
                return;
            }
            file = Path.of(chosen);
        }
        // The check runs in the common pool while the other report lines are gathered, and
        // connectivity.get() below waits for its result.
        CompletableFuture<String> connectivity = CompletableFuture.supplyAsync(() -> {
            try {
                // An IOException from check becomes a "not reachable" line in the report. Any
                // other exception reaches the caller through get() as an ExecutionException.
                new ConnectivityChecker().check(10_000);
                return "answers";
            } catch (IOException e) {
                return "not reachable (" + e + ")";
            }
        });
        AppSettings settings = AppSettings.getInstance();
        // The proxy line reads "none" for an empty host, otherwise host:port from AppSettings.
        String report = "Activation report, " + ZonedDateTime.now() + "\n"
                + "Java: " + System.getProperty("java.version") + ", " + System.getProperty("os.name") + " "
                + System.getProperty("os.version") + "\n"
                + "Licence server: " + LicenseClient.url("").toURL() + "\n"
                + "Proxy: " + (settings.getProxyHost().isEmpty() ? "none" : settings.getProxyHost() + ":" + settings.getProxyPort()) + "\n"
                + "Licence in force: " + FeatureGate.getActiveLicense().getEdition().displayString() + ", "
                + FeatureGate.licenseStatus() + "\n"
                + "Licences held: " + LicenseCache.getInstance().getLicenses().size() + "\n"
                + "Licence server now: " + connectivity.get() + "\n"
                + "Last licence server verdict: " + LicenseCache.getInstance().getStatus() + "\n";
        // Only write failures are shown in a dialog; failures while building the report propagate
        // as the declared exceptions.
        try {
            Files.writeString(file, report);
            ErrorDialogs.showInfo(shell, "Report generated", "The report was written to " + file);
        } catch (IOException e) {
            ErrorDialogs.showError(shell, "Report not written", "Could not write " + file, e);
        }
    }
}
