/*
 * Embeds a JavaFX scene in an SWT canvas. JavaFX is started once per JVM on the SWT thread. On
 * every paint, the scene root is laid out at the canvas size and copied pixel by pixel into an SWT
 * image. Layout requests from the root trigger redraws, except those raised by painting itself. A
 * hand-written hit test maps mouse-up and mouse-move events to scene nodes, which turns them into
 * JavaFX clicks and tooltips.
 */
package t3.utils.gui.charts.fx.embed.swt;

import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Shows a JavaFX scene in SWT: the scene's root is sized to the client area and painted as a
 * snapshot whenever it needs layout; clicks go to the node under the mouse, and hovering shows
 * that node's accessible help as the tooltip.
 */
public class FxSceneComposite extends Canvas {

    /**
     * Static, so JavaFX is started only by the first canvas; Platform.startup throws if it is
     * called twice.
     */
    private static boolean fxStarted;

    private Scene scene;
    private boolean painting;

    public FxSceneComposite(Composite parent, int style) {
        // NO_BACKGROUND because each paint covers the whole client area with the snapshot.
        super(parent, style | SWT.NO_BACKGROUND);
        startFx(getDisplay());
        addListener(SWT.Paint, e -> paint(e.gc));
        addListener(SWT.Resize, e -> redraw());
        addListener(SWT.MouseUp, this::click);
        addListener(SWT.MouseMove, e -> setToolTipText(helpAt(e.x, e.y)));
    }

    /** JavaFX runs on the SWT thread, inside SWT's event loop, so SWT code may touch nodes. */
    private static void startFx(Display display) {
        if (fxStarted) {
            return;
        }
        try {
            // Reads the display's private event procedure handle by reflection and passes it to
            // JavaFX as a system property. Both properties are set before Platform.startup, so
            // they are in place when the toolkit starts.
            java.lang.reflect.Field eventProc = Display.class.getDeclaredField("eventProc");
            eventProc.setAccessible(true);
            System.setProperty("javafx.embed.eventProc", String.valueOf(eventProc.getLong(display)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("SWT's event procedure cannot be handed to JavaFX", e);
        }
        System.setProperty("javafx.embed.isEventThread", "true");
        Platform.startup(() -> { });
        // Keeps the JavaFX runtime from exiting when its last window closes.
        Platform.setImplicitExit(false);
        fxStarted = true;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        scene.getRoot().needsLayoutProperty().addListener((property, was, needs) -> {
            // Skips the requests raised by resize and snapshot inside paint, which would otherwise
            // redraw endlessly, and those arriving after disposal.
            if (needs && !painting && !isDisposed()) {
                redraw();
            }
        });
        redraw();
    }

    private void paint(GC gc) {
        Rectangle area = getClientArea();
        if (scene == null || area.isEmpty()) {
            return;
        }
        Parent root = scene.getRoot();
        painting = true;
        root.resize(area.width, area.height);
        WritableImage snapshot = root.snapshot(null, new WritableImage(area.width, area.height));
        painting = false;
        // Example: a 200 x 100 area gives 20000 ARGB ints, and row y starts at index y * 200, both
        // here and in setPixels.
        int[] pixels = new int[area.width * area.height];
        snapshot.getPixelReader().getPixels(0, 0, area.width, area.height, PixelFormat.getIntArgbInstance(), pixels, 0,
                area.width);
        // The masks pick red, green and blue out of each ARGB int; the alpha byte is ignored.
        ImageData data = new ImageData(area.width, area.height, 32, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        for (int y = 0; y < area.height; y++) {
            data.setPixels(0, y, area.width, pixels, y * area.width);
        }
        Image image = new Image(getDisplay(), data);
        gc.drawImage(image, 0, 0);
        // The image is made anew for each paint and holds OS resources, so it is freed at once.
        image.dispose();
    }

    private void click(Event e) {
        Node target = scene == null ? null : pick(scene.getRoot(), e.x, e.y);
        if (target == null) {
            return;
        }
        MouseButton button = switch (e.button) {
            case 1 -> MouseButton.PRIMARY;
            case 2 -> MouseButton.MIDDLE;
            case 3 -> MouseButton.SECONDARY;
            default -> MouseButton.NONE;
        };
        // Canvas coordinates also serve as scene coordinates, since the root is laid out at the
        // canvas origin.
        Point screen = toDisplay(e.x, e.y);
        // Sent as a release: the button-down flags are false, the popup trigger is set for the
        // right button, and no pick result is given.
        javafx.event.Event.fireEvent(target, new MouseEvent(MouseEvent.MOUSE_CLICKED, e.x, e.y, screen.x, screen.y,
                button, e.count, (e.stateMask & SWT.SHIFT) != 0, (e.stateMask & SWT.CTRL) != 0,
                (e.stateMask & SWT.ALT) != 0, (e.stateMask & SWT.COMMAND) != 0, false, false, false, false,
                button == MouseButton.SECONDARY, true, null));
    }

    private String helpAt(int x, int y) {
        // Walks up from the hit node, so a child of a node with help still shows that help; null
        // clears the tooltip.
        for (Node node = scene == null ? null : pick(scene.getRoot(), x, y); node != null; node = node.getParent()) {
            if (node.getAccessibleHelp() != null) {
                return node.getAccessibleHelp();
            }
        }
        return null;
    }

    /** the topmost visible node that holds the scene point */
    private static Node pick(Node node, double x, double y) {
        if (!node.isVisible() || node.isMouseTransparent()) {
            return null;
        }
        if (node instanceof Parent parent) {
            List<Node> children = parent.getChildrenUnmodifiable();
            // Last child first, because later children are drawn on top.
            for (int i = children.size() - 1; i >= 0; i--) {
                Node hit = pick(children.get(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        Point2D local = node.sceneToLocal(x, y);
        return node.contains(local) ? node : null;
    }
}
