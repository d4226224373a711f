package t3.utils.widgets;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/**
 * Small helpers for building and updating SWT widgets.
 */
public final class WidgetUtils
{
    private static FontMetrics fontMetrics;

    private WidgetUtils()
    {
    }

    /**
     * True when any of the widgets is null or disposed.
     */
    public static boolean isDisposed(Widget... widgets)
    {
        for (Widget widget : widgets)
        {
            if (widget == null || widget.isDisposed()) return true;
        }
        return false;
    }

    /**
     * Runs the action later on the widget's UI thread, unless the widget is disposed by then.
     */
    public static void asyncExec(Widget widget, Runnable action)
    {
        if (isDisposed(widget)) return;
        widget.getDisplay().asyncExec(() -> {
            if (!isDisposed(widget)) action.run();
        });
    }

    public static void asyncExec(Runnable action)
    {
        getDisplay().asyncExec(action);
    }

    /**
     * Runs the action on the UI thread and waits for it.
     */
    public static void runNow(Runnable action)
    {
        getDisplay().syncExec(action);
    }

    /**
     * Like runNow, but a failure of the action is logged instead of thrown.
     */
    public static void runSafely(Runnable action)
    {
        runNow(() -> {
            try
            {
                action.run();
            }
            catch (RuntimeException e)
            {
                Logger.error(e);
            }
        });
    }

    public static Display getDisplay()
    {
        return Display.getDefault();
    }

    /**
     * A wrapping label, or a link when link is true, that fills the width of a grid cell.
     */
    public static Control createLabelOrLink(Composite parent, boolean link)
    {
        Control control = link ? new Link(parent, SWT.NONE) : new Label(parent, SWT.WRAP);
        control.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        return control;
    }

    public static Label createSeparator(Composite parent)
    {
        Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        return separator;
    }

    /**
     * An empty cell spanning span.x columns and span.y rows.
     */
    public static void addSpacer(Composite parent, Point span)
    {
        new Label(parent, SWT.NONE).setLayoutData(LayoutDataBuilder.swtDefaults().span(span.x, span.y).build());
    }

    /**
     * An info icon whose click opens the text in a popup of the given width; the popup closes when
     * it loses focus.
     */
    public static ToolBar createInfoToolBar(Composite parent, String text, int width)
    {
        ToolBar toolBar = WidgetFactory.TOOL_BAR.create(parent);
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setImage(IconProvider.getImage(Icon.Info));
        item.addListener(SWT.Selection, e -> {
            Shell popup = new Shell(toolBar.getShell(), SWT.ON_TOP | SWT.TOOL);
            FillLayout layout = new FillLayout();
            layout.marginWidth = layout.marginHeight = toPixelsX(2);
            popup.setLayout(layout);
            new Label(popup, SWT.WRAP).setText(text);
            popup.setSize(popup.computeSize(scale(width), SWT.DEFAULT));
            Rectangle bounds = item.getBounds();
            popup.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
            popup.addListener(SWT.Deactivate, event -> popup.dispose());
            popup.open();
        });
        return toolBar;
    }

    /**
     * A composite with a grid of the given columns, filling its own grid cell. Without margins the
     * layout is compact.
     */
    public static Composite createComposite(Composite parent, int columns, boolean equalWidth, boolean grabHorizontal,
        boolean grabVertical, boolean margins)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutBuilder layout = margins ? GridLayoutBuilder.empty() : GridLayoutBuilder.compact();
        composite.setLayout(layout.columns(columns).equalWidth(equalWidth).build());
        composite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(grabHorizontal, grabVertical).build());
        return composite;
    }

    private static FontMetrics fontMetrics()
    {
        if (fontMetrics == null)
        {
            GC gc = new GC(getDisplay());
            fontMetrics = gc.getFontMetrics();
            gc.dispose();
        }
        return fontMetrics;
    }

    /**
     * Average character width of the system font, in pixels.
     */
    public static double averageCharWidth()
    {
        return fontMetrics().getAverageCharacterWidth();
    }

    /**
     * Line height of the system font, in pixels.
     */
    public static double averageCharHeight()
    {
        return fontMetrics().getHeight();
    }

    /**
     * Horizontal dialog units (a quarter of the average character width) to pixels.
     */
    public static int toPixelsX(int dlus)
    {
        return (int) Math.round(dlus * averageCharWidth() / 4);
    }

    /**
     * Vertical dialog units (an eighth of the line height) to pixels.
     */
    public static int toPixelsY(int dlus)
    {
        return (int) Math.round(dlus * averageCharHeight() / 8);
    }

    public static int toDluX(int pixels)
    {
        return (int) Math.round(pixels * 4 / averageCharWidth());
    }

    public static int toDluY(int pixels)
    {
        return (int) Math.round(pixels * 8 / averageCharHeight());
    }

    /**
     * Scales a size given for a 96 DPI screen to the screen's DPI.
     */
    public static int scale(int pixels)
    {
        return Math.round(pixels * getDisplay().getDPI().x / 96f);
    }

    /**
     * The trimmed text as an Integer, or null when it is not a whole number.
     */
    public static Integer parseInteger(Text text)
    {
        try
        {
            return Integer.valueOf(text.getText().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * An SWT Link only reports the clicked href; this opens it with the system's handler.
     */
    public static void openLinksInBrowser(Link link)
    {
        link.addListener(SWT.Selection, e -> Program.launch(e.text));
    }

    /**
     * Draws one-pixel lines along the chosen edges of the control's area.
     */
    public static void drawBorder(GC gc, Control control, Color color, boolean top, boolean bottom, boolean left, boolean right)
    {
        Point size = control.getSize();
        int maxX = size.x - 1;
        int maxY = size.y - 1;
        gc.setForeground(color);
        if (top) gc.drawLine(0, 0, maxX, 0);
        if (bottom) gc.drawLine(0, maxY, maxX, maxY);
        if (left) gc.drawLine(0, 0, 0, maxY);
        if (right) gc.drawLine(maxX, 0, maxX, maxY);
    }

    public static void whenResized(Control control, Runnable action)
    {
        control.addListener(SWT.Resize, e -> action.run());
    }

    /**
     * Opens a window showing the document as indented JSON.
     */
    public static void showJsonDocument(Shell parent, Document document)
    {
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText("JSON");
        shell.setLayout(new FillLayout());
        StyledText text = new StyledText(shell, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setFont(FontRegistry.getFont(FontKeys.EDITOR_FONT, shell.getDisplay()));
        text.setText(document.toJson(JsonWriterSettings.builder().indent(true).build()));
        shell.setSize(scale(600), scale(500));
        shell.open();
    }

    /**
     * Enables or disables the control and everything inside it.
     */
    public static void setEnabled(Control control, boolean enabled)
    {
        control.setEnabled(enabled);
        if (control instanceof Composite)
        {
            for (Control child : ((Composite) control).getChildren())
            {
                setEnabled(child, enabled);
            }
        }
    }

    /**
     * Gives the control and everything inside it the same context menu.
     */
    public static void attachMenu(Control control, Menu menu)
    {
        control.setMenu(menu);
        if (control instanceof Composite)
        {
            for (Control child : ((Composite) control).getChildren())
            {
                attachMenu(child, menu);
            }
        }
    }

    /**
     * Children without a background of their own show the composite's background.
     */
    public static void applyDefaults(Composite composite)
    {
        composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    /**
     * Read-only text keeps its caret where it is on a right click.
     */
    public static boolean isSuppressed(StyledText text)
    {
        return !text.getEditable();
    }
}
