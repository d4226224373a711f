/*
 * Stores one action per command through Binding, as in withKey(command).onTrigger(action).
 * actionFor then looks up a pressed accelerator for KeyHandler.
 */
package t3.utils.keys;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects what to run for which {@link KeyCommand}; a {@link KeyHandler} runs it on key presses. */
public class KeyStrokeBuilder {

    /**
     * Insertion order decides which command wins when two share an accelerator. Binding the same
     * command again replaces its action but keeps its place.
     */
    private final Map<KeyCommand, Runnable> actions = new LinkedHashMap<>();

    public Binding withKey(KeyCommand command) {
        return new Binding(command);
    }

    /**
     * This returns null when no bound command matches, and KeyHandler then leaves the key alone.
     */
    Runnable actionFor(int accelerator) {
        return actions.entrySet().stream()
                .filter(e -> e.getKey().matches(accelerator))
                .map(Map.Entry::getValue)
                .findFirst().orElse(null);
    }

    public final class Binding {

        private final KeyCommand command;

        private Binding(KeyCommand command) {
            this.command = command;
        }

        public void onTrigger(Runnable action) {
            actions.put(command, action);
        }
    }
}
