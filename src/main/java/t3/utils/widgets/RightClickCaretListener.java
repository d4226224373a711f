/*
 * Handles right-button presses on a StyledText. It finds the character offset under the pointer,
 * falls back to a line-based offset from OffsetResolver, and moves the caret there unless
 * OffsetResolver reports that offset as protected.
 */
package t3.utils.widgets;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.pmw.tinylog.Logger;

import t3.utils.gui.EditorState;

/**
 * Moves the caret to the position of a right click, unless that position is protected.
 */
class RightClickCaretListener extends MouseAdapter
{
    final StyledText styledText;

    RightClickCaretListener(StyledText styledText)
    {
        super();
        this.styledText = styledText;
    }

    @Override
    public void mouseDown(MouseEvent e)
    {
        try
        {
            // Only button 3 is handled; other buttons leave the caret to the widget's own
            // handling.
            if (e.button != 3) return;

            if (WidgetUtils.isSuppressed(styledText)) return;

            int offset = -1;

            try
            {
                // Points that are not over a character throw IllegalArgumentException; offset then
                // stays -1 and the line fallback below applies.
                offset = styledText.getOffsetAtPoint(new Point(e.x, e.y));
            }
            catch (IllegalArgumentException ex)
            {
                // ignore
            }

            EditorState state = EditorState.of(styledText);
            if (offset == -1)
            {
                offset = OffsetResolver.offsetForLine(state, styledText.getLineIndex(e.y));
            }

            // Protected offsets leave the caret where it was.
            if (OffsetResolver.isProtected(state, offset)) return;

            styledText.setCaretOffset(offset);
        }
        catch (Exception ex)
        {
            Logger.error(ex);
        }
    }
}
