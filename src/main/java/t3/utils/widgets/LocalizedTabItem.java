/*
 * Tab item whose title passes through a TabTitleFormatter each time setText is called, with the
 * formatter's flag set to true; the formatted string is the one stored.
 */
package t3.utils.widgets;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

class LocalizedTabItem extends CTabItem
{
    final TabTitleFormatter titleFormatter;

    LocalizedTabItem(TabTitleFormatter formatter, CTabFolder parent, int style, int index)
    {
        super(parent, style, index);
        titleFormatter = formatter;
    }

    @Override
    public void setText(String string)
    {
        super.setText(titleFormatter.format(this, string, true));
    }
}
