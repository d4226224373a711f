/*
 * A key listener that turns each press into an accelerator and asks the builder for an action.
 * When one is bound, it stops the widget's own handling and runs the action.
 */
package t3.utils.keys;

import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;

/** Runs the action a {@link KeyStrokeBuilder} bound to the pressed key and consumes the key. */
public class KeyHandler extends KeyAdapter {

    private final KeyStrokeBuilder keys;

    private KeyHandler(KeyStrokeBuilder keys) {
        this.keys = keys;
    }

    public static KeyHandler create(KeyStrokeBuilder keys) {
        return new KeyHandler(keys);
    }

    public static void install(Control control, KeyStrokeBuilder keys) {
        control.addKeyListener(create(keys));
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The accelerator is the modifier bits plus the key with the modifiers' effect removed.
        // This lets it be compared with the constants of KeyCommand.
        Runnable action = keys.actionFor(SWTKeySupport.convertEventToUnmodifiedAccelerator(e));
        if (action != null) {
            // Clearing doit keeps the widget from also acting on the key, such as inserting a
            // typed space.
            e.doit = false;
            action.run();
        }
    }
}
