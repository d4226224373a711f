package t3.utils.widgets;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;

/**
 * A column label provider whose subclasses give styled text; the plain text is its string.
 */
public abstract class StyledColumnLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider
{
    @Override
    public String getText(Object element)
    {
        return getStyledText(element).getString();
    }
}
