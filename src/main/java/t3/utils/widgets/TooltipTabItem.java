/*
 * Tab item whose title passes through a TabTitleFormatter with the flag set to false. Its tooltip
 * is always asked from the formatter, so any tooltip set on the item is not what getToolTipText
 * returns.
 */
package t3.utils.widgets;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

class TooltipTabItem extends CTabItem
{
    final TabTitleFormatter titleFormatter;

    TooltipTabItem(TabTitleFormatter formatter, CTabFolder parent, int style, int index)
    {
        super(parent, style, index);
        titleFormatter = formatter;
    }

    @Override
    public void setText(String string)
    {
        super.setText(titleFormatter.format(this, string, false));
    }

    @Override
    public String getToolTipText()
    {
        return titleFormatter.tooltipFor(this);
    }
}
