package t3.utils.widgets;

import t3.utils.gui.EditorState;

/**
 * Caret offsets for clicks in a styled text.
 */
final class OffsetResolver
{
    private OffsetResolver()
    {
    }

    /**
     * The end of the line, where a click right of its last character puts the caret.
     */
    static int offsetForLine(EditorState state, int line)
    {
        return state.text.getOffsetAtLine(line) + state.text.getLine(line).length();
    }

    /**
     * An offset inside a non-empty selection is protected, so a right click keeps the selection for
     * the context menu.
     */
    static boolean isProtected(EditorState state, int offset)
    {
        return state.selection.x < state.selection.y && offset >= state.selection.x && offset <= state.selection.y;
    }
}
