/*
 * Immutable holder tying a toolbar icon image to its label and tooltip text, read back through
 * plain getters.
 */
package app.utils;

import org.eclipse.swt.graphics.Image;

public class ToolbarIconEntry 
{
    /**
     * Fields are protected so subclasses can read them directly; this class never disposes the
     * icon.
     */
    protected final Image icon;
    protected final String text;
    protected final String tooltip;
    
    public ToolbarIconEntry(Image icon, String text, String tooltip) {
        this.icon = icon;
        this.text = text;
        this.tooltip = tooltip;
    }

    /**
     * @return the icon
     */
    public Image getIcon() {
        return icon;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }
    
    /**
     * @return the tooltip
     */
    public String getTooltip() {
        return tooltip;
    }
}
