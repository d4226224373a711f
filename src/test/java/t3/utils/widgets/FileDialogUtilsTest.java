/*
 * Checks FileDialogUtils on real save and open dialogs that are never shown: how an initial path
 * is split into a folder and a file name, how the dialog kind is told, and when a name counts as
 * lacking an extension.
 */
package t3.utils.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileDialogUtilsTest
{
    @Test
    void initialPathAndExtensionRules(@TempDir Path dir)
    {
        Shell shell = new Shell(Display.getDefault());
        try
        {
            FileDialog save = new FileDialog(shell, SWT.SAVE);
            FileDialogUtils.applyInitialPath(save, dir.toString());
            assertEquals(dir.toString(), save.getFilterPath());

            // The path is resolved before it is split, so "sub/.." drops out although no sub
            // folder exists.
            FileDialogUtils.applyInitialPath(save, dir.resolve("sub/../out.json").toString());
            assertEquals(dir.toString(), save.getFilterPath());
            assertEquals("out.json", save.getFileName());

            FileDialog open = new FileDialog(shell, SWT.OPEN);
            // A bare name sets only the file name.
            FileDialogUtils.applyInitialPath(open, "a.txt");
            assertEquals("a.txt", open.getFileName());
            assertTrue(FileDialogUtils.isSaveDialog(save));
            assertFalse(FileDialogUtils.isSaveDialog(open));
            assertTrue(FileDialogUtils.getSelectedFiles(null).isEmpty());

            assertTrue(FileDialogUtils.hasNoExtension("report", new String[] {"*"}));
            // With a folder part, the answer is false even though the last name has no dot.
            assertFalse(FileDialogUtils.hasNoExtension("/a.b/report", new String[] {"*"}));
            assertFalse(FileDialogUtils.hasNoExtension("report", new String[] {"*.txt"}));
            assertFalse(FileDialogUtils.hasNoExtension("report", new String[0]));
            // When the supplier does not fail, its result comes back as it is.
            assertEquals("x", FileDialogUtils.executeOrReport(shell, () -> "x", "fallback"));
        }
        finally
        {
            shell.dispose();
        }
    }
}
