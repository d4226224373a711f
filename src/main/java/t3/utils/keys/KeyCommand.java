/*
 * Defines each keyboard command with one or more accelerators. The first accelerator is the one
 * shown in tool tips, and any of them triggers the command.
 */
package t3.utils.keys;

import java.util.Arrays;

import org.eclipse.swt.SWT;

/** Commands reachable from the keyboard, each with its accelerators (SWT modifier bits plus key). */
public enum KeyCommand {
    /**
     * MOD1 is Ctrl on Windows and Linux and Command on macOS. Delete comes first, so it is the key
     * the tool tip shows.
     */
    GENERAL_REMOVE_ITEM(SWT.DEL, SWT.MOD1 | SWT.BS),
    /**
     * This uses CTRL, not MOD1, so Ctrl+Space is the key on every platform.
     */
    CONTENT_ASSIST(SWT.CTRL | ' '),
    MIGRATION_TO_SQL_NEW_MAPPING(SWT.MOD1 | 'N'),
    MIGRATION_TO_SQL_ADD_CHILD(SWT.INSERT),
    MIGRATION_TO_SQL_ADD_SIBLING(SWT.SHIFT | SWT.INSERT),
    MIGRATION_TO_SQL_EDIT_MAPPING(SWT.F2),
    MIGRATION_TO_SQL_TOGGLE_MAPPING(' '),
    MIGRATION_TO_SQL_MOVE_UP(SWT.MOD1 | SWT.ARROW_UP),
    MIGRATION_TO_SQL_MOVE_DOWN(SWT.MOD1 | SWT.ARROW_DOWN);

    private final int[] accelerators;

    KeyCommand(int... accelerators) {
        this.accelerators = accelerators;
    }

    public int getFirstAccelerator() {
        // Each constant here passes at least one accelerator, so index 0 exists.
        return accelerators[0];
    }

    /**
     * KeyStrokeBuilder.actionFor uses this to find the command for a key press.
     */
    boolean matches(int accelerator) {
        return Arrays.stream(accelerators).anyMatch(a -> a == accelerator);
    }
}
