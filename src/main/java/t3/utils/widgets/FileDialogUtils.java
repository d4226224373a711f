/*
 * Helpers for SWT file dialogs: presetting the start location, turning the chosen names into File
 * objects, running steps while ignoring or reporting failures, and small checks on paths and
 * dialog style.
 */
package t3.utils.widgets;

import com.google.common.base.Strings;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.utils.gui.dialogs.ErrorDialogs;

public class FileDialogUtils
{
    public static final char EXTENSION_SEPARATOR = '.';

    /**
     * Sets the initial directory and file name shown in the dialog.
     * @param dialog
     * @param initialPath
     */
    public static void applyInitialPath(FileDialog dialog, String initialPath)
    {
        // A null dialog or a null or empty path leaves the dialog untouched.
        if (dialog == null || Strings.isNullOrEmpty(initialPath)) return;

        // The outer runQuietly also absorbs an invalid path string thrown by Paths.get.
        runQuietly(() -> {
            Path initialFile = Paths.get(initialPath).normalize();
            if (initialFile.toFile().isDirectory())
            {
                runQuietly(() -> dialog.setFilterPath(initialFile.toString()));
            }
            else
            {
                // Each setter is wrapped on its own. For a bare name like "a.txt", getParent is
                // null, so setting the filter path fails quietly but the file name is still set.
                runQuietly(() -> dialog.setFilterPath(initialFile.getParent().toString()));
                runQuietly(() -> dialog.setFileName(initialFile.getFileName().toString()));
            }
        });
    }

    public static List<File> getSelectedFiles(FileDialog dialog)
    {
        List<File> files = new ArrayList<>();
        if (dialog == null) return files;

        String basePath = dialog.getFilterPath();

        for (String n : dialog.getFileNames())
        {
            File f = new File(n);
            // A relative name is resolved against the dialog's filter path, using only its last
            // segment: "a.txt" with filter path "/tmp" becomes "/tmp/a.txt".
            if (!f.isAbsolute())
            {
                f = new File(basePath, f.getName());
            }

            files.add(f);
        }
        return files;
    }

    /**
     * Catches Exception only, so Errors still propagate.
     */
    public static void runQuietly(Runnable action)
    {
        try
        {
            action.run();
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    public static <R> R executeOrReport(Shell shell, Supplier<R> task, R defaultValue)
    {
        try
        {
            return task.get();
        }
        catch (Exception e)
        {
            String message = "Could not execute the operation. Please try again.";
            // The error dialog is shown before logging, and the default value is returned instead
            // of rethrowing.
            ErrorDialogs.showError(shell, "Error", message, e);
            Logger.error(e, message);
            return defaultValue;
        }
    }

    /**
     * True only when the path contains no dot anywhere and the first filter extension has none
     * either: "report" with {"csv"} gives true, with {"*.csv"} gives false. A dot in a directory
     * name, as in "/a.b/report", also gives false.
     */
    public static boolean hasNoExtension(String path, String[] filterExtensions)
    {
        if (path == null) return false;

        int lastDot = path.lastIndexOf(EXTENSION_SEPARATOR);
        return lastDot == -1
            && filterExtensions != null
            && filterExtensions.length > 0
            && filterExtensions[0].lastIndexOf(EXTENSION_SEPARATOR) == -1;
    }

    public static boolean isSaveDialog(FileDialog dialog)
    {
        // Tests the SWT.SAVE bit in the dialog's style.
        return (dialog.getStyle() & SWT.SAVE) != 0;
    }
}
