package t3.utils.widgets;

import org.eclipse.swt.custom.CTabItem;

/**
 * Turns the title a tab is given into the text it shows, and supplies its tooltip.
 */
interface TabTitleFormatter
{
    String format(CTabItem item, String title, boolean localized);

    String tooltipFor(CTabItem item);
}
