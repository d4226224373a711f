package t3.utils.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

/**
 * A styled text together with its selection at one moment.
 */
public final class EditorState
{
    public final StyledText text;
    public final Point selection;

    private EditorState(StyledText text, Point selection)
    {
        this.text = text;
        this.selection = selection;
    }

    public static EditorState of(StyledText text)
    {
        return new EditorState(text, text.getSelection());
    }
}
