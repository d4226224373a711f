/*
 * Adapts a plain ILabelProvider to IStyledLabelProvider so that a styled-cell viewer can use it.
 * The text is wrapped without styles, and image, listener, property and dispose calls go straight
 * to the wrapped provider.
 */
package t3.utils.viewers;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Serves a plain label provider's text as unstyled text.
 */
public class StyledLabelWrapper implements IStyledLabelProvider
{
    private final ILabelProvider provider;

    public StyledLabelWrapper(ILabelProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public StyledString getStyledText(Object element)
    {
        // The StyledString carries the plain text with no style ranges.
        return new StyledString(provider.getText(element));
    }

    @Override
    public Image getImage(Object element)
    {
        return provider.getImage(element);
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
        provider.addListener(listener);
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
        provider.removeListener(listener);
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        return provider.isLabelProperty(element, property);
    }

    @Override
    public void dispose()
    {
        // Disposing the wrapper also disposes the wrapped provider.
        provider.dispose();
    }
}
