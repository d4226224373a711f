/*
 * Fills a pop-up menu with colour choices and fires each kind of item: the default item hands null
 * to the consumer, a named colour item hands that colour, and the last item opens the system
 * colour dialog, which the test drives with posted key presses.
 */
package t3.utils.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import t3.utils.gui.dialogs.color.picker.model.NamedColor;

class ColorMenusTest
{
    @Test
    void picksDefaultNamedAndCustomColours()
    {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            List<Color> picked = new ArrayList<>();
            Color current = new Color(10, 20, 30);
            Menu menu = new Menu(shell, SWT.POP_UP);
            ColorMenus.populateColorMenu(menu, picked::add, () -> current, "Automatic");
            MenuItem[] items = menu.getItems();
            // With items[3] holding the second named colour, the first one sits at index 2; the
            // default item is at 0 and the custom item is last.
            assertEquals(NamedColor.values().length + 4, items.length);
            assertEquals("Automatic", items[0].getText());

            items[0].notifyListeners(SWT.Selection, new Event());
            assertNull(picked.get(0));

            items[3].notifyListeners(SWT.Selection, new Event());
            assertEquals(NamedColor.values()[1].getRGB(), picked.get(1).getRGB());

            // Custom opens the system colour dialog: Escape cancels it, Enter accepts its colour.
            MenuItem custom = items[items.length - 1];
            // The timer is set before the selection because the dialog blocks inside
            // notifyListeners; the dialog's event loop runs the timer 800 ms later, and the posted
            // Escape closes the dialog.
            display.timerExec(800, () -> pressKey(display, SWT.ESC));
            custom.notifyListeners(SWT.Selection, new Event());
            // Cancelling adds nothing, so the list still holds only the two earlier picks.
            assertEquals(2, picked.size());
            display.timerExec(800, () -> pressKey(display, SWT.CR));
            custom.notifyListeners(SWT.Selection, new Event());
            // Enter accepts whatever colour the dialog shows, so only a non-null result is
            // checked.
            assertNotNull(picked.get(2));
        }
        finally
        {
            shell.dispose();
        }
    }

    /**
     * Sends the key to the window that has focus, here the open colour dialog, as a press followed
     * by a release.
     */
    private static void pressKey(Display display, char key)
    {
        for (int type : new int[] {SWT.KeyDown, SWT.KeyUp})
        {
            Event event = new Event();
            event.type = type;
            event.character = key;
            event.keyCode = key;
            display.post(event);
            display.post(event);
        }
    }
}
