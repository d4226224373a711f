/*
 * Labels property-name cells: the cell shows the name trimmed, or "(enter a name)" when it is null
 * or blank, while the tooltip shows the raw string.
 */
package t3.sqlnosql.connection;

import org.apache.commons.lang3.StringUtils;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider
        extends ColumnLabelProvider {

    public String trimOrDefaultName(String s) {
        // trimToEmpty turns null into "", so null and "   " both get the placeholder, and "  ssl "
        // shows as "ssl".
        String trimmed = StringUtils.trimToEmpty(s);
        if (trimmed.length() == 0) {
            trimmed = "(enter a name)";
        }
        return trimmed;
    }

    public String plainText(String stringData) {
        return stringData;
    }

    @Override
    public String getToolTipText(Object o) {
        return this.plainText((String) o);
    }

    @Override
    public String getText(Object o) {
        return this.trimOrDefaultName((String) o);
    }
}
