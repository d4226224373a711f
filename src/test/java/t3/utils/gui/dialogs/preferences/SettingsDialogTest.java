/*
 * Drives the settings dialog and the user-profile panel through their widgets. The first test
 * opens the dialog on the MongoDB tools category. From runnables queued before the blocking open
 * call, it records the selected tree item, whether the stored tools folder is shown, and which
 * tree items are left after a search for "proxy". The second test lays out a profile panel with no
 * subtitle and checks the subtitle label at a normal width and at a very narrow one. The find
 * helper walks a control tree depth-first and collects every control of a given type, including
 * the root.
 */
package t3.utils.gui.dialogs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import t3.utils.gui.dialogs.preferences.profile.UserProfile;
import t3.utils.gui.preferences.category.SettingsCategory;
import t3.utils.gui.preferences.category.UserProfilePanel;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.settings.AppSettings;

class SettingsDialogTest {

    /**
     * Pre-order: a control is listed before its descendants, so get(0) below is the first tree
     * found in the dialog.
     */
    private static <T extends Control> List<T> find(Control control, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite composite) {
            Arrays.stream(composite.getChildren()).forEach(child -> found.addAll(find(child, type)));
        }
        return found;
    }

    @Test
    void opensOnTheMongoToolsPageAndSearches() {
        Display display = Display.getDefault();
        ThemeManager.INSTANCE.applyTheme(display);
        Shell parent = new Shell(display);
        // The folder is stored first so the tools page has a value to show.
        AppSettings.getInstance().setMongoToolsFolder("/opt/mongodb-tools");
        List<String> seen = new ArrayList<>();
        // The second step runs after the dialog has built its pages and search keys.
        display.asyncExec(() -> display.asyncExec(() -> {
            // The dialog is found by its title; get fails the test if no Preferences shell is
            // open.
            Shell dialog = Arrays.stream(display.getShells()).filter(s -> "Preferences".equals(s.getText())).findFirst().get();
            Tree tree = find(dialog, Tree.class).get(0);
            seen.add(tree.getSelection()[0].getText());
            find(dialog, Text.class).stream()
                    .filter(text -> text.isVisible() && text.getText().equals("/opt/mongodb-tools"))
                    .forEach(text -> seen.add("tools folder shown"));
            // Typing into the field whose hint is Search filters the tree, so the loop below sees
            // only the matching items: Advanced settings with its Network child.
            find(dialog, Text.class).stream().filter(text -> "Search".equals(text.getMessage()))
                    .forEach(text -> text.setText("proxy"));
            for (TreeItem root : tree.getItems()) {
                seen.add(root.getText());
                Arrays.stream(root.getItems()).forEach(child -> seen.add(child.getText()));
            }
            // Closing the dialog lets open return, and the assertion below relies on that for seen
            // to be complete.
            dialog.close();
        }));
        SettingsDialog.open(parent, SettingsCategory.MONGODB_TOOLS);
        parent.dispose();
        assertEquals(List.of("MongoDB tools", "tools folder shown", "Advanced settings", "Network"), seen);
    }

    @Test
    void profileWithoutSubtitleShowsAnEmptyLineAtAnyWidth() throws Exception {
        Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        UserProfilePanel panel = new UserProfilePanel(shell, MouseListener.mouseUpAdapter(e -> { }));
        panel.setProfile(new UserProfile("Ann", null, List.of(), true));
        shell.setSize(400, 200);
        shell.layout(true, true);
        Label subtitle = Fields.get(panel, "subtitleLabel");
        assertEquals("", subtitle.getText());
        // Shrinks the label's parent to 10 pixels wide and fires Resize by hand so the label's
        // resize handling runs at that width; the text must still be empty afterwards.
        subtitle.getParent().setSize(10, 20);
        subtitle.notifyListeners(SWT.Resize, new Event());
        assertEquals("", subtitle.getText());
        shell.dispose();
    }
}
